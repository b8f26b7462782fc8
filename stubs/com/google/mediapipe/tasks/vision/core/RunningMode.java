// Stand-in for MediaPipe's RunningMode: the stand-in tasks run on single images only.
package com.google.mediapipe.tasks.vision.core;

public enum RunningMode {
    IMAGE
}
