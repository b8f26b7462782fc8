package com.prisario.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// The host's default graphics mode records what a canvas draws in its bitmap's description instead
// of painting pixels, but leaves out rectangles and text runs: this adds them, and keeps the record
// of every bitmap the app compresses into a file.
// Use with @Config(shadows = {ShadowDrawingRecord.class, ShadowDrawingRecord.Compressed.class}).
@Implements(Canvas.class)
public class ShadowDrawingRecord extends ShadowLegacyCanvas {
    static final List<String> COMPRESSED = new CopyOnWriteArrayList<>();

    @Implementation
    protected void drawRect(RectF rect, Paint paint) {
        appendDescription(" rect " + rect + " " + paint.getStyle() + " " + paint.getStrokeWidth() + " " + Integer.toHexString(paint.getColor()));
    }

    @Implementation
    @Override
    protected void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
        appendDescription(" text " + text.subSequence(start, end) + " " + Integer.toHexString(paint.getColor()));
    }

    @Implementation
    protected void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
        appendDescription(" text " + text.subSequence(start, end) + " " + Integer.toHexString(paint.getColor()));
    }

    @Implementation
    protected void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) {
        appendDescription(" text " + new String(text, index, count) + " " + Integer.toHexString(paint.getColor()));
    }

    @Implements(Bitmap.class)
    public static class Compressed extends ShadowLegacyBitmap {
        @Implementation
        @Override
        protected boolean compress(Bitmap.CompressFormat format, int quality, OutputStream stream) {
            COMPRESSED.add(getDescription());
            return super.compress(format, quality, stream);
        }
    }
}
