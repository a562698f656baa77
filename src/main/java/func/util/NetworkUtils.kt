package func.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.os.NetworkOnMainThreadException
import androidx.core.content.ContextCompat

/**
 * Throw [NetworkOnMainThreadException] if called on the main thread.
 */
internal fun checkNotOnMainThread() {
    // Compares loopers, so a background thread with its own Looper still passes; only the main
    // thread throws.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        throw NetworkOnMainThreadException()
    }
}

/**
 * Check if have the given permission.
 */
internal fun Context.hasPermission(permission: String) =
    ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
