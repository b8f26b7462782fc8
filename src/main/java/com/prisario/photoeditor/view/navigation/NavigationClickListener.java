package com.prisario.photoeditor.view.navigation;

/**
 * Receives the index of the tapped item of a NavigationLayout.
 */
public interface NavigationClickListener {
    void onNavigationClick(int index);
}
