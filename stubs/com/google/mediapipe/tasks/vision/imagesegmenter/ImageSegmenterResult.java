// Stand-in for MediaPipe Tasks Vision (com.google.mediapipe:tasks-vision), not served by the registry:
// on-device image segmentation is a service this machine does not run; only the members the app calls.
package com.google.mediapipe.tasks.vision.imagesegmenter;

import com.google.mediapipe.framework.image.MPImage;

import java.util.List;
import java.util.Optional;

public final class ImageSegmenterResult {
    private final Optional<MPImage> categoryMask;
    private final Optional<List<MPImage>> confidenceMasks;
    private final long timestampMs;

    ImageSegmenterResult(Optional<MPImage> categoryMask, Optional<List<MPImage>> confidenceMasks, long timestampMs) {
        this.categoryMask = categoryMask;
        this.confidenceMasks = confidenceMasks;
        this.timestampMs = timestampMs;
    }

    public Optional<MPImage> categoryMask() {
        return categoryMask;
    }

    public Optional<List<MPImage>> confidenceMasks() {
        return confidenceMasks;
    }

    public long timestampMs() {
        return timestampMs;
    }
}
