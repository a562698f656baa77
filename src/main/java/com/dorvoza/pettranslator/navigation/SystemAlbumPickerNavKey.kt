package com.dorvoza.pettranslator.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * The system photo picker; it takes the same fields as [AlbumNavKey], with Uris kept as strings.
 */
@Serializable
data class SystemAlbumPickerNavKey(
    val isMultipleChoice: Boolean = false,
    val minSelect: Int = 1,
    val maxSelect: Int = 9,
    val isSelectVideo: Boolean = false,
    val selectedUriStrings: List<String> = emptyList(),
    val isRepeatedSelection: Boolean = false
) : NavKey
