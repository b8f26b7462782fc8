package com.prisario.photoeditor.entity;

/**
 * A gallery bucket (folder) for the photo picker: its id, name, the path of its cover image and
 * the number of images in it.
 */
public class Album {
    private final long bucketId;
    private final String bucketDisplayName;
    private final String bucketPath;
    private final int count;

    public Album(long bucketId, String bucketDisplayName, String bucketPath, int count) {
        this.bucketId = bucketId;
        this.bucketDisplayName = bucketDisplayName;
        this.bucketPath = bucketPath;
        this.count = count;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public String getBucketPath() {
        return bucketPath;
    }

    public int getCount() {
        return count;
    }
}
