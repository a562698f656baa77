package com.dorvoza.pettranslator.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * The pet quotes page; isGoogle selects the Google-channel variant of the page.
 */
@Serializable
data class BralaRoNavKey(
    val isGoogle: Boolean
) : NavKey
