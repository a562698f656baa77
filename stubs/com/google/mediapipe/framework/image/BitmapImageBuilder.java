// Stand-in for MediaPipe Tasks Vision (com.google.mediapipe:tasks-vision), not served by the registry:
// on-device image segmentation is a service this machine does not run; only the members the app calls.
package com.google.mediapipe.framework.image;

import android.graphics.Bitmap;

public class BitmapImageBuilder {
    private final Bitmap bitmap;

    public BitmapImageBuilder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public MPImage build() {
        return new MPImage(bitmap);
    }
}
