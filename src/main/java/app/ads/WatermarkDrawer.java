/*
 * Draws a small label centered at the bottom of a canvas, naming an ad type and the last segment
 * of its ad unit id, over a filled strip behind the text. The Paint is created on the first draw
 * and reused on later calls, with its color switched between the strip and the text each time.
 */
package app.ads;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.lb.library.ApplicationHolder;
import com.lb.library.DensityUtil;

import idphoto.editor.passport.photo.maker.R;

public class WatermarkDrawer {
    private Paint paint;

    private String buildLabel(String typeName) {
        StringBuilder buf = new StringBuilder();
        // Strips the ADMOB_ prefix and appends the part of the id after its last slash. When no id
        // group is found or its id has no slash, it appends "error" instead. For example,
        // "ADMOB_BANNER" with id "a/b/123" becomes "BANNER/123".
        if (typeName.startsWith("ADMOB_")) {
            buf.append(typeName.substring("ADMOB_".length()));
        } else {
            buf.append(typeName);
        }
        buf.append("/");
        AdmobIdGroup admobIdGroup = RequestBuilder.findIdGroup(typeName);
        int idx = -1;
        if (admobIdGroup != null) {
            idx = admobIdGroup.getId().lastIndexOf("/");
        }
        if (idx >= 0) {
            buf.append(admobIdGroup.getId().substring(idx + 1));
        } else {
            buf.append("error");
        }
        return buf.toString();
    }

    public void drawLabel(Canvas canvas, int canvasWidth, int canvasHeight, String typeName) {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(-R.anim.abc_fade_in);
            paint.setTextSize(DensityUtil.sp2px(ApplicationHolder.getInstance().getContext(), 10.0f));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setStyle(Paint.Style.FILL);
        }
        String label = buildLabel(typeName);
        float textWidth = paint.measureText(label);
        float textHeight = DensityUtil.fontHeight(paint);
        paint.setColor(0xffeae8ea);
        // The strip spans the text width plus 2 px on each side, centered horizontally, and rises
        // textHeight + 1 px from the bottom edge. With a canvas width of 200 and text width 60, it
        // runs from x = 68 to x = 132.
        canvas.drawRect((canvasWidth - textWidth) / 2 - 2, canvasHeight - textHeight - 1,
                (canvasWidth + textWidth) / 2 + 2, canvasHeight, paint);
        paint.setColor(0xff2cbad3);
        // The text starts 2 px inside the strip's left edge. Its baseline is derived from the
        // strip's vertical center.
        canvas.drawText(label, (canvasWidth - textWidth) / 2,
                DensityUtil.baselineFor(paint, canvasHeight - textHeight / 2 - 0.5f), paint);
    }
}
