package com.dorvoza.pettranslator.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Full-screen preview of pathList from initIndex; isAlbum tells a work-folder album from materials.
 */
@Serializable
data class PetImagePreviewNavKey(
    val isAlbum: Boolean,
    val pathList: List<String>,
    val initIndex: Int
) : NavKey
