/*
 * Returns the activity's current window size in pixels as a Point, taken from the window bounds.
 */
package app.windowsize

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import androidx.window.layout.WindowMetricsCalculator

inline val Activity.windowSize: Point
    get() {
        // currentWindowMetrics needs API 30. Older devices fall back to the Jetpack window
        // library's computation, which gives the same bounds-based width and height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val bounds: Rect = windowMetrics.getBounds()
            return Point(bounds.width(), bounds.height())
        } else {
            val windowMetrics = WindowMetricsCalculator.getOrCreate()
                .computeCurrentWindowMetrics(this)
            val bounds: android.graphics.Rect = windowMetrics.bounds
            return Point(bounds.width(), bounds.height())
        }
    }
