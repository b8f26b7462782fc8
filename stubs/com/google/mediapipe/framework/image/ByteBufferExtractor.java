// Stand-in for MediaPipe's ByteBufferExtractor: the ByteBuffer an MPImage was built from.
package com.google.mediapipe.framework.image;

import java.nio.ByteBuffer;

public final class ByteBufferExtractor {
    private ByteBufferExtractor() {
    }

    public static ByteBuffer extract(MPImage image) {
        if (!(image.container instanceof ByteBuffer)) {
            throw new IllegalArgumentException("The image is not held as a ByteBuffer");
        }
        return (ByteBuffer) image.container;
    }
}
