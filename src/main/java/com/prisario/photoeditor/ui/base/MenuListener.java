package com.prisario.photoeditor.ui.base;

/**
 * Told when MenuManager shows or hides a menu.
 */
public interface MenuListener {
    void onMenuShown(BaseMenu menu);

    void onMenuHidden(BaseMenu menu);
}
