/*
 * Serializable navigation key holding a page class name and two boolean flags, isGoogle defaulting
 * to true.
 */
package com.dorvoza.pettranslator.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class TreasureChestNavKey(
    val memePageClass: String = "",
    val isOppo: Boolean = false,
    val isGoogle: Boolean = true
) : NavKey {

}
