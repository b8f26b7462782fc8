/*
 * Builds ColorStateList and StateListDrawable objects whose entries are matched in order, with the
 * empty state set last as the catch-all. The create helper backs the three colour-list factories,
 * and createSelectedDrawable delegates to createSelectorDrawable.
 */
package com.lb.library;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/** Colour lists and drawables that follow a view's state. */
public class ColorStateUtil {
    public static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    public static final int[] STATE_NORMAL = {};

    private static ColorStateList create(int state, int normal, int other) {
        // Android picks the first entry whose state set matches, so the specific state comes first
        // and the empty set supplies normal in every other case.
        return new ColorStateList(new int[][]{{state}, {}}, new int[]{other, normal});
    }

    public static ColorStateList createFocusedColorList(int normal, int focused) {
        return create(android.R.attr.state_focused, normal, focused);
    }

    public static ColorStateList createSelectedColorList(int normal, int selected) {
        return create(android.R.attr.state_selected, normal, selected);
    }

    public static ColorStateList createColorStateList(int enabled, int disabled) {
        // A negated attribute matches when the state is absent, so disabled applies to views that
        // are not enabled and enabled applies to the rest.
        return create(-android.R.attr.state_enabled, enabled, disabled);
    }

    public static Drawable createEnabledDrawable(Drawable enabled, Drawable disabled) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        drawable.addState(STATE_NORMAL, enabled);
        return drawable;
    }

    /** Selected, then pressed (may be null), then normal. */
    public static Drawable createSelectorDrawable(Drawable normal, Drawable selected, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        // Added before pressed, so a view that is both selected and pressed shows the selected
        // drawable.
        drawable.addState(STATE_SELECTED, selected);
        if (pressed != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        drawable.addState(STATE_NORMAL, normal);
        return drawable;
    }

    public static Drawable createSelectedDrawable(Drawable normal, Drawable selected, Drawable pressed) {
        return createSelectorDrawable(normal, selected, pressed);
    }
}
