/*
 * Builds a Paint that draws a bitmap scaled to cover width × height and centred, so overflow is
 * cropped equally on both sides. Coil's computeSizeMultiplier with Scale.FILL picks the scale, and
 * the leftover space, halved, becomes the offset.
 */
package app.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import coil.size.Scale;

import org.jetbrains.annotations.NotNull;

import coil.decode.DecodeUtils;

public final class BitmapPaintFactory {
    @NotNull
    public static final Paint createFillPaint(@NotNull final Bitmap original, int width, int height) {
        Matrix shaderMatrix = new Matrix();
        float scale = (float)DecodeUtils.computeSizeMultiplier(original.getWidth(), original.getHeight(), width, height, Scale.FILL);
        float dx = (float)width - (float)original.getWidth() * scale;
        dx /= (float)2;
        float dy = (float)height - (float)original.getHeight() * scale;
        dy /= (float)2;
        shaderMatrix.setTranslate(dx, dy);
        // preScale after setTranslate makes scaling apply before translation. Example: a 100×50
        // bitmap into 200×200 gives scale 4, dx = (200 − 400)/2 = −100, dy = 0.
        shaderMatrix.preScale(scale, scale);
        // 3 is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG, smoothing the scaled bitmap.
        Paint paint = new Paint(3);
        Shader shader = (Shader)(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        return paint;
    }
}
