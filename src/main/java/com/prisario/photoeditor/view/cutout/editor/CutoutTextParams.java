package com.prisario.photoeditor.view.cutout.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.TextParamsEntity;

import java.util.Locale;

import color.GradientColorEntity;
import z6.CutoutParams;

/**
 * A text layer of the background editor: the text with its colour (solid or gradient), opacity
 * (0-100), font, bold/italic/underline/strike-through, alignment, letter and line spacing and case
 * format (0 as typed, 1 all caps, 2 lower case, 3 capitalised words), laid out in a StaticLayout.
 * Until a colour is chosen the text is black. Setters that change the layout return this, so
 * refreshLayout() can follow; update() follows colour changes.
 */
public class CutoutTextParams extends CutoutParams {
    private static final int PADDING_DP = 8;
    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private String text = "";
    private String fontPath;
    private GradientColorEntity textColor = new GradientColorEntity(0, 0);
    private boolean pickerColor;
    private boolean textColorEnabled;
    private int textAlpha = 100;
    private int savedTextAlpha = 100;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean strikeThru;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private int lineSpacing;
    private int wordSpacing;
    private int textFormat;
    private StaticLayout layout;

    public CutoutTextParams(Context context, int type) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        refresh();
    }

    public String getText() {
        return text;
    }

    public CutoutTextParams setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public void setFontEntity(FontEntity font) {
        this.fontPath = font == null ? null : font.getFontPath();
    }

    public GradientColorEntity getTextColor() {
        return textColor;
    }

    /**
     * pickerColor tells a colour taken with the eyedropper from one of the list.
     */
    public CutoutTextParams setTextColor(GradientColorEntity color, boolean pickerColor) {
        this.textColor = color;
        this.pickerColor = pickerColor;
        this.textColorEnabled = true;
        return this;
    }

    public boolean isPickerColor() {
        return pickerColor;
    }

    public boolean isTextColorEnabled() {
        return textColorEnabled;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    public void setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
    }

    public int getSavedTextAlpha() {
        return savedTextAlpha;
    }

    public void setSavedTextAlpha(int savedTextAlpha) {
        this.savedTextAlpha = savedTextAlpha;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
        refresh();
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
        refresh();
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
        refresh();
    }

    public boolean isStrikeThru() {
        return strikeThru;
    }

    public void setStrikeThru(boolean strikeThru) {
        this.strikeThru = strikeThru;
        refresh();
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public CutoutTextParams setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public CutoutTextParams setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    public int getWordSpacing() {
        return wordSpacing;
    }

    public CutoutTextParams setWordSpacing(int wordSpacing) {
        this.wordSpacing = wordSpacing;
        return this;
    }

    public int getTextFormat() {
        return textFormat;
    }

    public CutoutTextParams setTextFormat(int textFormat) {
        this.textFormat = textFormat;
        return this;
    }

    /**
     * No handle changes the text box's width: it follows the longest line.
     */
    public boolean hasTextAdjust() {
        return false;
    }

    public void refreshLayout() {
        refresh();
    }

    /**
     * Applies colour and opacity changes.
     */
    public void update() {
        refresh();
    }

    /**
     * Lays the text out again; the layer keeps its centre where it was.
     */
    public void refresh() {
        int oldWidth = layout == null ? 0 : getWidth();
        int oldHeight = layout == null ? 0 : getHeight();
        paint.setTextSize(36 * density);
        Typeface base = Typeface.DEFAULT;
        if (fontPath != null && !"NORMAL".equals(fontPath)) {
            try {
                base = fontPath.startsWith("/") ? Typeface.createFromFile(fontPath)
                        : Typeface.createFromAsset(context.getAssets(), fontPath);
            } catch (RuntimeException e) {
                base = Typeface.DEFAULT;
            }
        }
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        paint.setTypeface(Typeface.create(base, style));
        paint.setFakeBoldText(bold && !paint.getTypeface().isBold());
        paint.setTextSkewX(italic && !paint.getTypeface().isItalic() ? -0.25f : 0);
        paint.setUnderlineText(underline);
        paint.setStrikeThruText(strikeThru);
        paint.setLetterSpacing(wordSpacing / 100f);
        String shown = formatText();
        int width = 1;
        for (String line : shown.split("\n", -1)) {
            width = Math.max(width, (int) Math.ceil(paint.measureText(line)));
        }
        layout = StaticLayout.Builder.obtain(shown, 0, shown.length(), paint, width)
                .setAlignment(alignment)
                .setLineSpacing(lineSpacing * density, 1)
                .setIncludePad(true)
                .build();
        updatePaintColor();
        if (oldWidth > 0 && oldHeight > 0) {
            matrix.preTranslate((oldWidth - getWidth()) / 2f, (oldHeight - getHeight()) / 2f);
        }
    }

    private String formatText() {
        if (textFormat == 1) {
            return text.toUpperCase(Locale.getDefault());
        } else if (textFormat == 2) {
            return text.toLowerCase(Locale.getDefault());
        } else if (textFormat == 3) {
            StringBuilder sb = new StringBuilder(text.length());
            boolean start = true;
            for (char c : text.toCharArray()) {
                sb.append(start ? Character.toUpperCase(c) : Character.toLowerCase(c));
                start = Character.isWhitespace(c);
            }
            return sb.toString();
        }
        return text;
    }

    private void updatePaintColor() {
        int alpha = Math.max(0, Math.min(255, textAlpha * 255 / 100));
        paint.setShader(null);
        if (!textColorEnabled || textColor == null) {
            paint.setColor(Color.BLACK);
        } else if (textColor.getType() == 0) {
            paint.setColor(textColor.getColor());
        } else {
            paint.setColor(Color.BLACK);
            paint.setShader(new LinearGradient(0, 0, layout.getWidth(), layout.getHeight(),
                    textColor.getColors(), null, Shader.TileMode.CLAMP));
        }
        paint.setAlpha(Color.alpha(paint.getColor()) * alpha / 255);
    }

    @Override
    public int getWidth() {
        return layout.getWidth() + padding() * 2;
    }

    @Override
    public int getHeight() {
        return layout.getHeight() + padding() * 2;
    }

    private int padding() {
        return Math.round(PADDING_DP * density);
    }

    @Override
    public void draw(Canvas canvas, int viewWidth, int viewHeight) {
        draw(canvas, matrix);
    }

    /**
     * Draws the text through the given matrix instead of the layer's own (for the saved picture).
     */
    public void draw(Canvas canvas, Matrix drawMatrix) {
        canvas.save();
        canvas.concat(drawMatrix);
        canvas.translate(padding(), padding());
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public CutoutTextParams copy() {
        CutoutTextParams copy = new CutoutTextParams(context, 0);
        copy.loadTextParams(toTextParamsEntity());
        return copy;
    }

    public TextParamsEntity toTextParamsEntity() {
        TextParamsEntity entity = new TextParamsEntity();
        entity.setText(text);
        entity.setFontPath(fontPath);
        entity.setTextColor(textColor);
        entity.setPickerColor(pickerColor);
        entity.setTextColorEnabled(textColorEnabled);
        entity.setTextAlpha(textAlpha);
        entity.setSavedTextAlpha(savedTextAlpha);
        entity.setBold(bold);
        entity.setItalic(italic);
        entity.setUnderline(underline);
        entity.setStrikeThru(strikeThru);
        entity.setAlignment(alignment.ordinal());
        entity.setLineSpacing(lineSpacing);
        entity.setWordSpacing(wordSpacing);
        entity.setTextFormat(textFormat);
        float[] values = new float[9];
        matrix.getValues(values);
        entity.setMatrix(values);
        return entity;
    }

    public void loadTextParams(TextParamsEntity entity) {
        text = entity.getText() == null ? "" : entity.getText();
        fontPath = entity.getFontPath();
        if (entity.getTextColor() != null) {
            textColor = entity.getTextColor();
        }
        pickerColor = entity.isPickerColor();
        textColorEnabled = entity.isTextColorEnabled();
        textAlpha = entity.getTextAlpha();
        savedTextAlpha = entity.getSavedTextAlpha();
        bold = entity.isBold();
        italic = entity.isItalic();
        underline = entity.isUnderline();
        strikeThru = entity.isStrikeThru();
        Layout.Alignment[] alignments = Layout.Alignment.values();
        alignment = alignments[Math.max(0, Math.min(alignments.length - 1, entity.getAlignment()))];
        lineSpacing = entity.getLineSpacing();
        wordSpacing = entity.getWordSpacing();
        textFormat = entity.getTextFormat();
        layout = null;
        refresh();
        if (entity.getMatrix() != null && entity.getMatrix().length == 9) {
            matrix.setValues(entity.getMatrix());
        }
    }
}
