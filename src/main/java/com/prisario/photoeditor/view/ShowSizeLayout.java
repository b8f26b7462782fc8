/*
 * Draws a dimension diagram over its children, like a technical drawing. A guide rectangle is
 * inset by padding from every edge. Each side gets a size label in a text-height band along that
 * edge, with tick lines at the rectangle corners. A dimension line runs between the ticks and is
 * broken around the label. An optional border of configurable thickness and color is painted just
 * inside the rectangle. setBorder also moves the layout's real padding, so children sit inside the
 * border, and it passes the thickness on to a PartialView if one is attached.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtil;

import app.resources2.ColorRes;

public class ShowSizeLayout extends FrameLayout {
    private Paint paint;
    private Paint borderPaint;
    private TextPaint textPaint;
    /**
     * Labels in the order top, right, bottom, left; labels and guide lines are drawn only when
     * there are exactly four.
     */
    private String[] sizeTexts;
    /**
     * Border thickness in pixels, derived by setBorder; 0 means no border is painted.
     */
    private float border;
    private int borderColor;
    /**
     * Receives the border thickness on each setBorder call; attaching it does not push the current
     * value.
     */
    private PartialView partialView;
    /**
     * Reused for each label's measured bounds during drawing.
     */
    private Rect textRect = new Rect();
    private int padding; // 四边尺寸线到内容框的距离
    private int space; // 尺寸线和文字间的距离
    private RectF borderRect = new RectF();

    public ShowSizeLayout(Context context) {
        this(context, null);
    }

    public ShowSizeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowSizeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderColor = ContextCompat.getColor(context, ColorRes.default_border);
        //painter
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dp2px(context, 1f));
        paint.setColor(Color.GRAY);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        //text painter
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(DensityUtil.dp2px(context, 12f)); // 12 size
        textPaint.setTextAlign(Paint.Align.CENTER);
        padding = DensityUtil.dp2px(context, 16f);
        space = DensityUtil.dp2px(context, 3f);
        // Default labels, so the diagram shows something before any caller sets sizes.
        setSizeTexts("2 inch", "2 inch", "600 px", "600 px");
        // Runs the padding setup, so children start inside the guide rectangle even with no
        // border.
        setBorder(0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the border and guides lie on top of them.
        super.dispatchDraw(canvas);
        //四个角的坐标
        int[] checker1 = new int[]{padding, padding};
        int[] checker2 = new int[]{getWidth() - padding, padding};
        int[] checker3 = new int[]{getWidth() - padding, getHeight() - padding};
        int[] checker4 = new int[]{padding, getHeight() - padding};
        // background border
        if (border > 0) {
            borderPaint.setStrokeWidth(border);
            borderPaint.setColor(borderColor);
            borderRect.set(checker1[0], checker1[1], checker3[0], checker3[1]);
            // Inset by half the stroke so the whole stroke lies inside the guide rectangle; e.g. a
            // 12px border is insetted 6px and covers the inner 12px.
            borderRect.inset(border / 2, border / 2);
            canvas.drawRect(borderRect, borderPaint);
        }
        // 画4个尺寸和尺寸线
        if (sizeTexts == null || sizeTexts.length != 4) {
            // Only labels and lines are skipped here; the border above is already drawn.
            return;
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Height of one text line, used as the width of each side's band holding its label and
        // ticks.
        float realTextHeight = fontMetrics.descent - fontMetrics.ascent;
        //上-右-下-左
        canvas.drawText(sizeTexts[0], getWidth() / 2f,
                (float) 0 + Math.abs(fontMetrics.top), textPaint); // 原理 draw起点在baseline 这里是以左上角对齐所以y轴上移top点距离到顶
        canvas.save();
        // The right label is rotated -90 degrees about a point centered in the right band, so it
        // reads bottom to top. The (ascent - descent) / 2 offset centers the glyphs on that point
        // rather than the baseline.
        canvas.rotate(-90f, getWidth() - realTextHeight / 2, getHeight() / 2f);
        canvas.drawText(sizeTexts[1], getWidth() - realTextHeight / 2,
                getHeight() / 2f + ( Math.abs(fontMetrics.ascent) - Math.abs(fontMetrics.descent)) / 2, textPaint);
        canvas.restore();
        // The baseline is lifted by the font's bottom metric so the descenders stay inside the
        // view.
        canvas.drawText(sizeTexts[2], getWidth() / 2f,
                getHeight() - Math.abs(fontMetrics.bottom), textPaint);
        canvas.save();
        canvas.rotate(-90f, realTextHeight / 2, getHeight() / 2f);
        canvas.drawText(sizeTexts[3], realTextHeight / 2,
                getHeight() / 2f + (Math.abs(fontMetrics.ascent) - Math.abs(fontMetrics.descent)) / 2, textPaint);
        canvas.restore();
        //top
        textPaint.getTextBounds(sizeTexts[0], 0, sizeTexts[0].length(), textRect);
        // Ticks at the rectangle's left and right x, spanning the top band.
        canvas.drawLine(checker1[0], 0, checker1[0], realTextHeight, paint);
        canvas.drawLine(checker2[0], 0, checker2[0], realTextHeight, paint);
        canvas.drawLine(checker1[0], realTextHeight / 2,
                getWidth() / 2f - textRect.width() / 2f - space, realTextHeight / 2, paint);
        canvas.drawLine(getWidth() / 2f + textRect.width() / 2f + space,
                realTextHeight / 2, checker2[0], realTextHeight / 2, paint);
        //right
        textPaint.getTextBounds(sizeTexts[1], 0, sizeTexts[1].length(), textRect);
        canvas.drawLine(getWidth() - realTextHeight, checker2[1], getWidth(), checker2[1], paint);
        canvas.drawLine(getWidth() - realTextHeight, checker3[1], getWidth(), checker3[1], paint);
        // The text width is measured horizontally, but after rotation the label runs vertically,
        // so the gap is cut around the vertical center.
        canvas.drawLine(getWidth() - realTextHeight / 2, checker2[1], getWidth() - realTextHeight / 2,
                getHeight() / 2f - textRect.width() / 2f - space, paint);
        canvas.drawLine(getWidth() - realTextHeight / 2,
                getHeight() / 2f + textRect.width() / 2f + space, getWidth() - realTextHeight / 2, checker3[1], paint);
        //down
        textPaint.getTextBounds(sizeTexts[2], 0, sizeTexts[2].length(), textRect);
        canvas.drawLine(checker4[0], getHeight() - realTextHeight, checker4[0], getHeight(), paint);
        canvas.drawLine(checker3[0], getHeight() - realTextHeight, checker3[0], getHeight(), paint);
        canvas.drawLine(checker4[0], getHeight() - realTextHeight / 2,
                getWidth() / 2f - textRect.width() / 2f - space, getHeight() - realTextHeight / 2, paint);
        canvas.drawLine(getWidth() / 2f + textRect.width() / 2f + space, getHeight() - realTextHeight / 2,
                checker3[0], getHeight() - realTextHeight / 2, paint);
        //left
        textPaint.getTextBounds(sizeTexts[3], 0, sizeTexts[3].length(), textRect);
        canvas.drawLine(0, checker1[1], realTextHeight, checker1[1], paint);
        canvas.drawLine(0, checker4[1], realTextHeight, checker4[1], paint);
        canvas.drawLine(realTextHeight / 2, checker1[1], realTextHeight / 2,
                getHeight() / 2f - textRect.width() / 2f - space, paint);
        canvas.drawLine(realTextHeight / 2, getHeight() / 2f + textRect.width() / 2f + space,
                realTextHeight / 2, checker4[1], paint);

        // 4 lines around the content
        canvas.drawLine(checker1[0], checker1[1], checker2[0], checker2[1], paint);
        canvas.drawLine(checker2[0], checker2[1], checker3[0], checker3[1], paint);
        canvas.drawLine(checker3[0], checker3[1], checker4[0], checker4[1], paint);
        canvas.drawLine(checker4[0], checker4[1], checker1[0], checker1[1], paint);
    }

    public PartialView setPartialView(PartialView partialView) {
        this.partialView = partialView;
        // Returns its argument so the caller can keep using it inline.
        return partialView;
    }

    //设置尺寸
    public void setSizeTexts(String... sizeText) {
        sizeTexts = sizeText;
        invalidate();
    }

    public void setBorder(int border) {
        // The input scales linearly so that 100 equals 12dp; e.g. if 12dp is 24px, a value of 50
        // gives 12px.
        this.border = DensityUtil.dp2px(getContext(), 12f)
                / 100f * border;
        // The padding is the guide inset plus the border, truncated to int, so children stay
        // inside the painted border.
        setPadding((int) (padding + this.border), (int) (padding + this.border),
                (int) (padding + this.border), (int) (padding + this.border));
        if(partialView != null) {
            partialView.setPaddingOffset((int) this.border);
        }
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * Width-to-height ratio of the area inside the padding and border on both sides. For example,
     * a 1000x800 view with padding 32 and border 10 gives 916 / 716, about 1.28.
     */
    public float getImageShowRatio() {
        return ((float) (getWidth() - padding * 2 - border * 2))
                / ((float) (getHeight() - padding * 2 - border * 2));
    }

    public float getBorderPercent() {
        // Border relative to the shorter side of the guide rectangle; the border itself is not
        // subtracted. In the example above this is 10 / 736.
        return border / Math.min(getWidth() - padding * 2, getHeight() - padding * 2);
    }

    /**
     * Returns only the base guide inset, not the View padding that setBorder enlarges by the
     * border.
     */
    public int getPadding() {
        return padding;
    }

}
