/*
 * Exposes the popup animation style's resource id under a short alias.
 */
package app.resources2;

import com.prisario.photoeditor.R;

public final class StyleRes {
    public static final int popup_animation = R.style.PopupAnimation;
}
