/*
 * Drives the system bars through a WindowInsetsControllerCompat obtained from the window's decor
 * view. setHidden holds the show and hide logic that the hiding methods share, while the style
 * methods set bar colours, icon shade and whether content lays out behind the bars. The status bar
 * height comes from the platform dimen resource and is used to size spacers and pad headers.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** The status and navigation bars: colours, icon shades, hiding, and views sized to the status bar. */
public class SystemBarUtil {

    private static WindowInsetsControllerCompat controller(Window window) {
        return WindowCompat.getInsetsController(window, window.getDecorView());
    }

    private static void setHidden(Window window, int types, boolean hide) {
        WindowInsetsControllerCompat controller = controller(window);
        if (hide) {
            // Set before hiding, so a swipe from the edge brings the bars back only temporarily
            // and they hide again instead of staying shown.
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            controller.hide(types);
        } else {
            controller.show(types);
        }
    }

    /** Dark status-bar icons when dark, light ones otherwise. */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        controller(activity.getWindow()).setAppearanceLightStatusBars(dark);
    }

    /** Content drawn behind transparent system bars. */
    public static void applyTranslucent(Activity activity) {
        Window window = activity.getWindow();
        setFullScreenLayout(window, true);
        // A colour of 0 is fully transparent, so with the layout behind the bars the content shows
        // through them.
        window.setStatusBarColor(0);
        window.setNavigationBarColor(0);
    }

    public static void setSystemBarStyle(Window window, boolean darkStatusIcons, int statusBarColor,
                                         boolean layoutBehindBars, boolean darkNavigationIcons, int navigationBarColor) {
        setFullScreenLayout(window, layoutBehindBars);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        // A true value asks for the light-background appearance, which draws dark icons, so
        // darkStatusIcons maps straight onto it.
        controller(window).setAppearanceLightStatusBars(darkStatusIcons);
        controller(window).setAppearanceLightNavigationBars(darkNavigationIcons);
    }

    /** Both bars hidden until swiped in. */
    public static void setImmersive(Activity activity, boolean immersive) {
        setHidden(activity.getWindow(), WindowInsetsCompat.Type.systemBars(), immersive);
    }

    public static void applyFullScreen(Activity activity, boolean fullScreen) {
        setHideStatusBar(activity.getWindow(), fullScreen);
    }

    public static void setHideStatusBar(Window window, boolean hide) {
        setHidden(window, WindowInsetsCompat.Type.statusBars(), hide);
    }

    public static void setHideNavigationBar(Window window, boolean hide) {
        setHidden(window, WindowInsetsCompat.Type.navigationBars(), hide);
    }

    /** Lays the content out behind the system bars. */
    public static void setFullScreenLayout(Window window, boolean fullScreen) {
        // Passing false tells the window not to fit content within the bar insets, so content
        // reaches the screen edges and callers must pad for the bars themselves.
        WindowCompat.setDecorFitsSystemWindows(window, !fullScreen);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An identifier of 0 means the resource was not found, and the height is then reported as
        // 0.
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    /** Gives a status-bar spacer the status bar's height. */
    public static void fitStatusBarHeight(View spacer) {
        ViewGroup.LayoutParams params = spacer.getLayoutParams();
        params.height = getStatusBarHeight(spacer.getContext());
        spacer.setLayoutParams(params);
    }

    /** Moves a header's content below the status bar. */
    public static void fitHeader(View header) {
        // Adds to the current top padding, so each call pushes the content down by another
        // status-bar height.
        header.setPadding(header.getPaddingLeft(), header.getPaddingTop() + getStatusBarHeight(header.getContext()),
                header.getPaddingRight(), header.getPaddingBottom());
    }
}
