/*
 * Exposes the fade-in animation's resource id under a short alias.
 */
package app.resources2;

import com.prisario.photoeditor.R;

public final class AnimRes {
    public static final int fadeIn = R.anim.fade_in;
}
