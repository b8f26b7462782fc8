package com.prisario.photoeditor.entity;

/**
 * A font for cut-out text: the font file, its preview image, the language it covers and its
 * place in the list.
 */
public class FontEntity {
    private String fontPath;
    private String thumbPath;
    private String language;
    private long sort;

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSort(long sort) {
        this.sort = sort;
    }
}
