package drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Solid backgrounds with rounded corners.
 */
public final class BackgroundDrawableFactory {

    private BackgroundDrawableFactory() {
    }

    /** radii: eight values, x and y of the top-left, top-right, bottom-right, bottom-left corners. */
    public static Drawable createDrawable(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static Drawable createRoundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
