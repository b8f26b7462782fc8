package com.prisario.adv;

/**
 * Told of an ad container's new size.
 */
public interface ViewSizeChangeListener {
    void onViewSizeChanged(int width, int height);
}
