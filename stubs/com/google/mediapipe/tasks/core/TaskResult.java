// Stand-in for MediaPipe's TaskResult: the result of a vision task.
package com.google.mediapipe.tasks.core;

public interface TaskResult {
}
