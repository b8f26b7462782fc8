/*
 * Plain holder for one gallery image's row. The gallery reader fills every field through setters,
 * but only the id, the file value and the error flag have getters to read them back.
 */
package com.prisario.photoeditor.entity;

/**
 * An image of the gallery (a MediaStore row): its file, bucket, size and dates. isError is 1
 * once the file was found missing or empty.
 */
public class Photo {
    private int id;
    private String data;
    private int bucketId;
    private String bucketName;
    private long dateTaken;
    private long lastModify;
    private int width;
    private int height;
    /**
     * An int, not a boolean: 0 until the file is found missing or empty, then 1. setIsError stores
     * any value unchecked.
     */
    private int isError;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getIsError() {
        return isError;
    }

    public void setIsError(int isError) {
        this.isError = isError;
    }
}
