// Stand-in for MediaPipe Tasks Vision (com.google.mediapipe:tasks-vision), not served by the registry:
// on-device image segmentation is a service this machine does not run; only the members the app calls.
// The segmenter here runs no model: it takes the colour of the image's border as the background and
// marks as foreground (category 0) every pixel that differs from it clearly; background pixels get
// category 1.
package com.google.mediapipe.tasks.vision.imagesegmenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.mediapipe.framework.image.MPImage;
import com.google.mediapipe.tasks.core.BaseOptions;
import com.google.mediapipe.tasks.vision.core.RunningMode;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Optional;

public final class ImageSegmenter implements AutoCloseable {

    /** Colour distance (sum of channel differences) above which a pixel is foreground. */
    private static final int THRESHOLD = 60;

    private final ImageSegmenterOptions options;

    private ImageSegmenter(ImageSegmenterOptions options) {
        this.options = options;
    }

    /**
     * Video and live-stream modes, which the library supports, are refused here, and the model
     * path in the base options is never read, so no model file has to exist, unlike the library,
     * which loads the model when the segmenter is created.
     */
    public static ImageSegmenter createFromOptions(Context context, ImageSegmenterOptions options) {
        if (options.runningMode != RunningMode.IMAGE) {
            throw new IllegalArgumentException("Only RunningMode.IMAGE is supported here");
        }
        return new ImageSegmenter(options);
    }

    public ImageSegmenterResult segment(MPImage image) {
        Bitmap bitmap = image.bitmap();
        if (bitmap == null) {
            throw new IllegalArgumentException("segment() needs a bitmap image");
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int border = borderColour(pixels, w, h);
        ByteBuffer mask = ByteBuffer.allocateDirect(w * h);
        for (int p : pixels) {
            int d = Math.abs(Color.red(p) - Color.red(border)) + Math.abs(Color.green(p) - Color.green(border))
                    + Math.abs(Color.blue(p) - Color.blue(border));
            boolean foreground = Color.alpha(p) > 0 && d > THRESHOLD;
            mask.put((byte) (foreground ? 0 : 1));
        }
        mask.rewind();
        Optional<MPImage> categoryMask = options.outputCategoryMask
                ? Optional.of(new MPImage(mask, w, h)) : Optional.empty();
        // When confidence masks are asked for, this stub returns an empty list, whereas the
        // library gives one float mask per category of its model.
        return new ImageSegmenterResult(categoryMask,
                options.outputConfidenceMasks ? Optional.of(Collections.emptyList()) : Optional.empty(),
                System.currentTimeMillis());
    }

    /** The median of each channel over the outermost rows and columns. */
    private static int borderColour(int[] pixels, int w, int h) {
        int n = 2 * w + 2 * Math.max(h - 2, 0);
        int[] r = new int[n], g = new int[n], b = new int[n];
        int k = 0;
        for (int x = 0; x < w; x++) {
            int top = pixels[x];
            int bottom = pixels[(h - 1) * w + x];
            r[k] = Color.red(top); g[k] = Color.green(top); b[k++] = Color.blue(top);
            r[k] = Color.red(bottom); g[k] = Color.green(bottom); b[k++] = Color.blue(bottom);
        }
        for (int y = 1; y < h - 1; y++) {
            int left = pixels[y * w];
            int right = pixels[y * w + w - 1];
            r[k] = Color.red(left); g[k] = Color.green(left); b[k++] = Color.blue(left);
            r[k] = Color.red(right); g[k] = Color.green(right); b[k++] = Color.blue(right);
        }
        Arrays.sort(r, 0, k);
        Arrays.sort(g, 0, k);
        Arrays.sort(b, 0, k);
        return Color.rgb(r[k / 2], g[k / 2], b[k / 2]);
    }

    /**
     * Nothing is held, so closing does nothing here; the library releases its native task at this
     * point.
     */
    @Override
    public void close() {
    }

    public static final class ImageSegmenterOptions {
        final BaseOptions baseOptions;
        final RunningMode runningMode;
        final boolean outputCategoryMask;
        final boolean outputConfidenceMasks;

        private ImageSegmenterOptions(Builder b) {
            this.baseOptions = b.baseOptions;
            this.runningMode = b.runningMode;
            this.outputCategoryMask = b.outputCategoryMask;
            this.outputConfidenceMasks = b.outputConfidenceMasks;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private BaseOptions baseOptions;
            private RunningMode runningMode = RunningMode.IMAGE;
            private boolean outputCategoryMask = false;
            private boolean outputConfidenceMasks = true;

            public Builder setBaseOptions(BaseOptions value) {
                this.baseOptions = value;
                return this;
            }

            public Builder setRunningMode(RunningMode value) {
                this.runningMode = value;
                return this;
            }

            public Builder setOutputCategoryMask(boolean value) {
                this.outputCategoryMask = value;
                return this;
            }

            public Builder setOutputConfidenceMasks(boolean value) {
                this.outputConfidenceMasks = value;
                return this;
            }

            public ImageSegmenterOptions build() {
                return new ImageSegmenterOptions(this);
            }
        }
    }
}
