/*
 * Options for an album launch, copied into Intent extras or into album navigation keys.
 */
package app.backstack

import android.net.Uri

data class AlbumLaunchConfig(
    val isMultipleChoice: Boolean = false,
    val minSelect: Int = 1,
    val maxSelect: Int = 9,
    val isSelectVideo: Boolean = false,
    val selectedList: List<Uri> = emptyList(),
    val isRepeatedSelection: Boolean = false
)
