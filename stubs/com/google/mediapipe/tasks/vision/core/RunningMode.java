// Stand-in for MediaPipe Tasks Vision (com.google.mediapipe:tasks-vision), not served by the registry:
// on-device image segmentation is a service this machine does not run; only the members the app calls.
package com.google.mediapipe.tasks.vision.core;

public enum RunningMode {
    IMAGE,
    VIDEO,
    LIVE_STREAM
}
