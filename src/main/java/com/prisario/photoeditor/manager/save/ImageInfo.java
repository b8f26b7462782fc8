/*
 * Mutable description of one image to write, filled through setters and read by the save tasks.
 * Several getters are aliases: getFileName returns the display name, getUri the path, and getTime
 * the date. Changing one field therefore changes what both names return.
 */
package com.prisario.photoeditor.manager.save;

/**
 * Describes an image to write: name, mime type, folder, absolute path, size and date.
 */
public class ImageInfo {
    private String displayName;
    private String mimeType;
    private String folder;
    private String path;
    private String relativePath;
    private int width;
    private int height;
    private long date;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns the display name. BaseSaveTask uses it as the file name of its private copy, and
     * IDPhotoSaveTask cuts it at the first dot.
     */
    public String getFileName() {
        return displayName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The saved image as the result screen reads it: its file path.
     */
    public String getUri() {
        return path;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDate() {
        return date;
    }

    /**
     * Alias of getDate. BaseSaveTask uses it as both the photo's modify time and its add time.
     */
    public long getTime() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
