// Stand-in for MediaPipe's Detection: one detected object's box, in pixels of the input image.
package com.google.mediapipe.tasks.components.containers;

import android.graphics.RectF;

public final class Detection {
    private final RectF boundingBox;

    public Detection(RectF boundingBox) {
        this.boundingBox = boundingBox;
    }

    public RectF boundingBox() {
        return boundingBox;
    }
}
