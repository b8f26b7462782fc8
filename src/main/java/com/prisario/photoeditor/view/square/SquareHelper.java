package com.prisario.photoeditor.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.R;

/**
 * Fixed aspect ratio for a view, from its squareRatio attribute (width / height, 1 = square).
 */
public class SquareHelper {

    /**
     * Null when the view sets no ratio, so the view measures as usual.
     */
    public static Square create(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareHelper);
        float ratio = a.getFloat(R.styleable.SquareHelper_squareRatio, 0);
        a.recycle();
        return ratio > 0 ? new Square(ratio) : null;
    }

    public static class Square {
        private final float ratio;

        Square(float ratio) {
            this.ratio = ratio;
        }

        /**
         * Exact measure specs for the available width and height: the full width, unless the
         * height it needs is larger than the height available.
         */
        public int[] computeSize(int width, int height) {
            int w = width;
            int h = Math.round(w / ratio);
            if (height > 0 && h > height) {
                h = height;
                w = Math.round(h * ratio);
            }
            return new int[]{View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)};
        }
    }
}
