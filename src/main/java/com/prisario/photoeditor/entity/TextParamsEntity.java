package com.prisario.photoeditor.entity;

import color.GradientColorEntity;

/**
 * The plain form of one text sticker, as kept in a ReEditEntity: its text, colour, style, layout
 * and the 3x3 matrix that places it.
 */
public class TextParamsEntity {
    public String text;
    public GradientColorEntity textColor;
    public int textAlpha;
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public boolean strikeThru;
    public int alignment;
    public float lineSpacing;
    public float wordSpacing;
    public String fontPath;
    public float[] matrix;
}
