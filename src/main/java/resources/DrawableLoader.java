/*
 * Resolves a drawable id through AppCompatResources, which inflates vector drawables on every API
 * level.
 */
package resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/** Loads a drawable resource, vectors included. */
public class DrawableLoader {

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
