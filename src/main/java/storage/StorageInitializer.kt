package storage

import android.content.Context
import java.io.File

/**
 * Prepares the app's local storage at start: the folders under filesDir that hold the user's works
 * ("work", scanned into the photo album) and the saved materials ("material").
 */
object StorageInitializer {

    fun init(context: Context) {
        File(context.filesDir, "work").mkdirs()
        File(context.filesDir, "material").mkdirs()
    }
}
