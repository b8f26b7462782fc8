// Stand-in for MediaPipe's MPImage (tasks-vision is not served): an image held as a Bitmap or a ByteBuffer.
package com.google.mediapipe.framework.image;

public class MPImage {
    final Object container;
    private final int width;
    private final int height;

    MPImage(Object container, int width, int height) {
        this.container = container;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
