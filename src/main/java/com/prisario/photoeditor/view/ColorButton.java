/*
 * Paints the swatch itself in onDraw from five fields. Each setter stores its value and asks for a
 * redraw. One shared paint and one shared rectangle draw, in order, the fill, the style mark, the
 * outline and the checked ring.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Colour swatch. Style 0 draws "no colour" (white with a red slash), 1 the eyedropper slot (a
 * cross-hair over the colour), any other style the plain colour. Shape 1 is a circle, otherwise a
 * rounded square. Theme 1 draws a dark outline so light colours stay visible; a checked swatch gets
 * an inner ring.
 */
public class ColorButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int color = Color.WHITE;
    private boolean checked;
    private int shape;
    /**
     * Starts at 3, which falls into the plain-colour branch of onDraw.
     */
    private int style = 3;
    private int theme;

    public ColorButton(Context context) {
        super(context);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color, boolean checked) {
        this.color = color;
        this.checked = checked;
        invalidate();
    }

    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setTheme(int theme) {
        this.theme = theme;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // The swatch fills the area inside the padding. The rect is set again on every draw
        // because the checked ring insets it in place.
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Example: a 40 by 30 content area with shape 1 gives a radius of 15. Any other shape uses
        // 4 dp corners, 12 px at density 3.
        float radius = shape == 1 ? Math.min(rect.width(), rect.height()) / 2 : 4 * density;
        paint.setStyle(Paint.Style.FILL);
        // Style 0 ignores the set colour and fills white under the slash.
        paint.setColor(style == 0 ? Color.WHITE : color);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        if (style == 0) {
            paint.setColor(Color.RED);
            // The slash runs from the bottom left corner to the top right one.
            canvas.drawLine(rect.left, rect.bottom, rect.right, rect.top, paint);
        } else if (style == 1) {
            paint.setColor(Color.GRAY);
            // Each cross-hair arm spans the middle half of its side.
            canvas.drawLine(rect.centerX(), rect.top + rect.height() / 4, rect.centerX(), rect.bottom - rect.height() / 4, paint);
            canvas.drawLine(rect.left + rect.width() / 4, rect.centerY(), rect.right - rect.width() / 4, rect.centerY(), paint);
        }
        if (theme == 1 || checked) {
            // Theme 1 always gets the light grey outline, even when checked. A checked swatch
            // without that theme gets a white one.
            paint.setColor(theme == 1 ? Color.LTGRAY : Color.WHITE);
            paint.setStrokeWidth(density);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        if (checked) {
            // The ring sits 3 dp inside the swatch. Its corner radius shrinks by the same amount
            // and is kept at zero or more, so the 4 dp square corners do not go negative.
            float inset = 3 * density;
            rect.inset(inset, inset);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(2 * density);
            canvas.drawRoundRect(rect, Math.max(0, radius - inset), Math.max(0, radius - inset), paint);
        }
    }
}
