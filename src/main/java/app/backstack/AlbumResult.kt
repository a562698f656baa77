/*
 * Outcome of an album pick: one Uri, a list of Uris, or Cancelled.
 */
package app.backstack

import android.net.Uri
import androidx.compose.runtime.Stable

@Stable
sealed class AlbumResult {
    data class Single(val uri: Uri) : AlbumResult()
    data class Multiple(val uris: List<Uri>) : AlbumResult()
    object Cancelled : AlbumResult()
}
