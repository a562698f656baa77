// Stand-in for MediaPipe Tasks Vision (com.google.mediapipe:tasks-vision), not served by the registry:
// on-device image segmentation is a service this machine does not run; only the members the app calls.
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/** An image: either a bitmap or a buffer of one byte per pixel (a mask). */
public class MPImage {
    final Bitmap bitmap;
    final ByteBuffer buffer;
    private final int width;
    private final int height;

    MPImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.buffer = null;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    public MPImage(ByteBuffer buffer, int width, int height) {
        this.bitmap = null;
        this.buffer = buffer;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap bitmap() {
        return bitmap;
    }
}
