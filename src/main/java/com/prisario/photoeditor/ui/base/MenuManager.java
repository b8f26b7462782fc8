/*
 * Adds the menu's view to the activity's content frame at the menu's height with bottom gravity,
 * and tracks one current menu. Showing another menu first hides the current one, so the listener
 * hears the hide before the show. hideCurrentMenu clears the current menu before it removes the
 * view and notifies, and handleBackPressed relies on it.
 */
package com.prisario.photoeditor.ui.base;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows one BaseMenu at a time at the bottom of the activity's content, over it, and hides it
 * again (also on back).
 */
public class MenuManager {
    private final ViewGroup container;
    private final MenuListener listener;
    private BaseMenu currentMenu;

    public MenuManager(AppCompatActivity activity, MenuListener listener) {
        this.container = activity.findViewById(android.R.id.content);
        this.listener = listener;
    }

    public void showMenu(BaseMenu menu) {
        // Showing the current menu again only calls its show hook: there is no re-adding, no
        // animation and no listener call.
        if (currentMenu == menu) {
            menu.show();
            return;
        }
        hideCurrentMenu();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, menu.getHeight());
        params.gravity = Gravity.BOTTOM;
        // A view still attached elsewhere must be detached first, because addView throws for a
        // view that already has a parent.
        if (menu.view.getParent() != null) {
            ((ViewGroup) menu.view.getParent()).removeView(menu.view);
        }
        container.addView(menu.view, params);
        if (menu.isAnimation()) {
            // Starts one panel height below its place and slides up into it.
            menu.view.setTranslationY(menu.getHeight());
            menu.view.animate().translationY(0).start();
        }
        currentMenu = menu;
        menu.show();
        if (listener != null) {
            listener.onMenuShown(menu);
        }
    }

    public void hideCurrentMenu() {
        BaseMenu menu = currentMenu;
        if (menu == null) {
            return;
        }
        currentMenu = null;
        container.removeView(menu.view);
        menu.hide();
        if (listener != null) {
            listener.onMenuHidden(menu);
        }
    }

    public boolean isMenuShown(BaseMenu menu) {
        return menu != null && currentMenu == menu;
    }

    public boolean hasMenuShown() {
        return currentMenu != null;
    }

    /**
     * Hides the menu shown, if any; true when back was used up that way.
     */
    public boolean handleBackPressed() {
        if (currentMenu == null) {
            return false;
        }
        hideCurrentMenu();
        return true;
    }
}
