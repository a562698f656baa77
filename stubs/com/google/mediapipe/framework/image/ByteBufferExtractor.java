// Stand-in for MediaPipe Tasks Vision (com.google.mediapipe:tasks-vision), not served by the registry:
// on-device image segmentation is a service this machine does not run; only the members the app calls.
package com.google.mediapipe.framework.image;

import java.nio.ByteBuffer;

public final class ByteBufferExtractor {
    private ByteBufferExtractor() {
    }

    /** The pixels of a buffer-backed image, read-only. */
    public static ByteBuffer extract(MPImage image) {
        if (image.buffer == null) {
            throw new IllegalArgumentException("Extracting ByteBuffer from an MPImage created by objects other than ByteBuffer is not supported");
        }
        return image.buffer.asReadOnlyBuffer();
    }
}
