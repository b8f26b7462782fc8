// Stand-in for MediaPipe's ImageSegmenterResult: the confidence masks of one image.
package com.google.mediapipe.tasks.vision.imagesegmenter;

import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.core.TaskResult;

import java.util.List;
import java.util.Optional;

/**
 * Always holds masks; MediaPipe's is empty unless confidence masks were requested.
 */
public final class ImageSegmenterResult implements TaskResult {
    private final List<MPImage> confidenceMasks;

    ImageSegmenterResult(List<MPImage> confidenceMasks) {
        this.confidenceMasks = confidenceMasks;
    }

    public Optional<List<MPImage>> confidenceMasks() {
        return Optional.of(confidenceMasks);
    }
}
