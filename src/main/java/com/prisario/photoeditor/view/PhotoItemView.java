/*
 * Taps and long presses go through a GestureDetector. A tap becomes a remove click or a plain
 * click depending on where it lands. The count and flag setters only store and redraw. onDraw
 * paints the picture first and then at most one corner mark, and the remove mark wins over the
 * selection mark.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Square cell of the photo picker. Over the picture it can draw the selection mark in the top
 * right corner (a filled circle when selected, with the selection count as text) or a remove
 * mark there; a tap on the remove mark is reported as onRemoveClick.
 */
public class PhotoItemView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private OnPhotoItemClickListener listener;
    private int selectCount;
    private boolean showSelectIcon;
    private boolean showSelectText;
    private boolean showRemoveIcon;

    public PhotoItemView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector see the rest of the gesture, so taps
                // and long presses are recognised.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    // The remove hit area is the top-right square 3 radii wide, 30 dp. That is a
                    // little larger than the drawn mark, whose outer edge lies 25 dp from the
                    // corner. When no remove mark is shown, every tap counts as a plain click.
                    if (showRemoveIcon && e.getX() > getWidth() - markRadius() * 3 && e.getY() < markRadius() * 3) {
                        listener.onRemoveClick();
                    } else {
                        listener.onClick();
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongClick();
                }
            }
        });
    }

    public void setOnPhotoItemClickListener(OnPhotoItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
        invalidate();
    }

    public void setShowSelectIcon(boolean show) {
        this.showSelectIcon = show;
        invalidate();
    }

    public void setShowSelectText(boolean show) {
        this.showSelectText = show;
        invalidate();
    }

    public void setShowRemoveIcon(boolean show) {
        this.showRemoveIcon = show;
        invalidate();
    }

    /**
     * Drawing and hit testing both use this radius. It is 10 dp, e.g. 30 px at density 3.
     */
    private float markRadius() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is measured with the width spec, which keeps the cell square at whatever
        // width the parent gives.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and its result decides whether the view keeps the
        // gesture.
        return detector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = markRadius();
        // The mark's centre sits 1.5 radii from the top and right edges, leaving half a radius of
        // margin.
        float cx = getWidth() - r * 1.5f;
        float cy = r * 1.5f;
        if (showRemoveIcon) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(r / 5);
            canvas.drawLine(cx - r / 2, cy - r / 2, cx + r / 2, cy + r / 2, paint);
            canvas.drawLine(cx - r / 2, cy + r / 2, cx + r / 2, cy - r / 2, paint);
        } else if (showSelectIcon || showSelectText) {
            // Any count above zero fills the mark blue. A count of zero draws a white outline
            // ring.
            boolean selected = selectCount > 0;
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(r / 5);
            paint.setColor(selected ? 0xFF2F7BF6 : Color.WHITE);
            canvas.drawCircle(cx, cy, r, paint);
            if (selected && showSelectText) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                paint.setTextSize(r * 1.2f);
                paint.setTextAlign(Paint.Align.CENTER);
                // Moving the baseline by half of ascent plus descent centres the digits vertically
                // in the mark.
                canvas.drawText(String.valueOf(selectCount), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }

    public interface OnPhotoItemClickListener {
        void onClick();

        void onLongClick();

        void onRemoveClick();
    }
}
