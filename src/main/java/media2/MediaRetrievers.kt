/*
 * Wraps MediaMetadataRetriever frame extraction and picks the call by API level. On Android R and
 * above, a BitmapParams with the preferred Bitmap.Config is passed; below that, the overload
 * without params is used. use frees the retriever after the block.
 */
package media2

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import androidx.annotation.RequiresApi
import java.io.IOException

/**
 * getFrameAtIndex with BitmapParams needs API 28; the index must be in range for the video.
 */
@RequiresApi(Build.VERSION_CODES.P)
fun frameAtIndex(
    retriever: MediaMetadataRetriever,
    index: Int, // in [0, 'num frames'- 1].
    config: Bitmap.Config
): Bitmap? {
    val params = MediaMetadataRetriever.BitmapParams()
    params.setPreferredConfig(config)
    return retriever.getFrameAtIndex(index, params)
}

fun frameAtTime(
    retriever: MediaMetadataRetriever,
    timeUs: Long, // in microsecond
    option: Int,
    config: Bitmap.Config
): Bitmap? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
    val params = MediaMetadataRetriever.BitmapParams()
    params.setPreferredConfig(config)
    retriever.getFrameAtTime(timeUs, option, params)
} else {
    // Below R the config argument is not applied, and the retriever chooses the bitmap format.
    retriever.getFrameAtTime(timeUs, option)
}

/**
 * getScaledFrameAtTime exists only from API 27, hence the requirement; params are added only on R
 * and above.
 */
@RequiresApi(Build.VERSION_CODES.O_MR1)
fun scaledFrameAtTime(
    retriever: MediaMetadataRetriever,
    timeUs: Long, // in microsecond
    option: Int,
    dstWidth: Int,
    dstHeight: Int,
    config: Bitmap.Config
): Bitmap? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
    val params = MediaMetadataRetriever.BitmapParams()
    params.setPreferredConfig(config)
    retriever.getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight, params)
} else {
    retriever.getScaledFrameAtTime(timeUs, option, dstWidth, dstHeight)
}

@Throws(IOException::class)
inline fun <T> MediaMetadataRetriever.use(block: (MediaMetadataRetriever) -> T): T {
    // The block's result or exception passes through unchanged, while finally always frees the
    // retriever: close on Q and above, release on older versions.
    return try {
        block(this)
    } finally {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            close()
        } else {
            release()
        }
    }
}
