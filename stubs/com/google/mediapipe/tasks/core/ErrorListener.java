// Stand-in for MediaPipe's ErrorListener.
package com.google.mediapipe.tasks.core;

public interface ErrorListener {
    void onError(RuntimeException e);
}
