package com.prisario.photoeditor.entity;

import java.util.List;

/**
 * What a saved background edit needs to be edited again: the size of the drawing view it was
 * made in and its text stickers. Kept as JSON beside the saved image (ReEditSerializer).
 */
public class ReEditEntity {
    private int originalDrawViewWidth;
    private int originalDrawViewHeight;
    private List<TextParamsEntity> textParamsEntities;

    public int getOriginalDrawViewWidth() {
        return originalDrawViewWidth;
    }

    public void setOriginalDrawViewWidth(int originalDrawViewWidth) {
        this.originalDrawViewWidth = originalDrawViewWidth;
    }

    public int getOriginalDrawViewHeight() {
        return originalDrawViewHeight;
    }

    public void setOriginalDrawViewHeight(int originalDrawViewHeight) {
        this.originalDrawViewHeight = originalDrawViewHeight;
    }

    public List<TextParamsEntity> getTextParamsEntities() {
        return textParamsEntities;
    }

    public void setTextParamsEntities(List<TextParamsEntity> textParamsEntities) {
        this.textParamsEntities = textParamsEntities;
    }
}
