package com.dorvoza.pettranslator.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * The image editor for workName; materialUriString is an optional material to start from, source
 * names the page that opened the editor.
 */
@Serializable
data class ImageEditNavKey(
    val workName: String,
    val materialUriString: String? = null,
    val source: String
) : NavKey
