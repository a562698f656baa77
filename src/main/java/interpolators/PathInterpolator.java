/*
 * Maps animation time to progress using a curve sampled once into arrays. The constructor walks
 * the path by arc length and stores evenly spaced points; getInterpolation treats the stored x
 * values as sorted, binary-searches the pair of samples around the input, and interpolates
 * linearly between their y values. The cubic and quadratic constructors build curves fixed at
 * (0,0) and (1,1).
 */
package interpolators;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

public class PathInterpolator implements Interpolator {

    public static final float SAMPLE_STEP = 0.002f;

    public final float[] xValues;
    public final float[] yValues;

    public PathInterpolator(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float length = pathMeasure.getLength();
        // A straight diagonal from (0,0) to (1,1) has length about 1.414, giving (int)(707.1) + 1
        // = 708 samples including both ends.
        int numPoints = (int)(length / SAMPLE_STEP) + 1;

        xValues = new float[numPoints];
        yValues = new float[numPoints];

        float position[] = new float[2];
        for(int i = 0; i < numPoints; ++i) {
            float distance = (i * length) / (numPoints - 1);
            pathMeasure.getPosTan(distance, position, null /* tangent direction */);
            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }

    public static Path cubicPath(float x1, float y10, float x2, float y2) {
        Path p = new Path();
        p.moveTo(0, 0);
        p.cubicTo(x1, y10, x2, y2, 1f, 1f);
        return p;
    }

    public static Path quadPath(float x1, float y1) {
        Path p = new Path();
        p.moveTo(0, 0);
        p.quadTo(x1, y1, 1, 1);
        return p;
    }

    public PathInterpolator(float x1, float y1, float x2, float y2) {
        this(cubicPath(x1, y1, x2, y2));
    }

    public PathInterpolator(float x1, float y1) {
        this(quadPath(x1, y1));
    }

    @Override
    public float getInterpolation(float x) {
        if (x <= 0) {
            return 0;
        }
        if (x >= 1) {
            return 1;
        }

        int startIndex = 0;
        int endIndex = xValues.length - 1;

        // Keeps xValues[startIndex] <= x < xValues[endIndex] until the two indices are adjacent;
        // this relies on x never decreasing along the path.
        while (endIndex - startIndex > 1) {
            int midIndex = (startIndex + endIndex) / 2;
            if (x < xValues[midIndex]) {
                endIndex = midIndex;
            } else {
                startIndex = midIndex;
            }
        }

        float xRange = xValues[endIndex] - xValues[startIndex];
        // Equal x at both samples would divide by zero, so the start y is returned.
        if (xRange == 0) {
            return yValues[startIndex];
        }

        float tInRange = x - xValues[startIndex];
        float fraction = tInRange / xRange;

        float startY = yValues[startIndex];
        float endY = yValues[endIndex];
        // Example: samples (0.49, 0.40) and (0.51, 0.44) with x = 0.50 give fraction 0.5 and
        // result 0.42.
        return startY + (fraction * (endY - startY));
    }
}
