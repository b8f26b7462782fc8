package com.prisario.photoeditor.entity;

/**
 * A crop ratio offered by RatioProvider: width and height give the ratio (-1 for the original
 * image's own).
 */
public class RatioEntity {
    private final int id;
    private final String name;
    private final int icon;
    private final float width;
    private final float height;

    public RatioEntity(int id, String name, int icon, float width, float height) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.width = width;
        this.height = height;
    }
}
