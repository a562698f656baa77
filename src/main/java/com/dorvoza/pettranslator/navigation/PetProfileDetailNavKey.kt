package com.dorvoza.pettranslator.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * Opens the detail of one pet profile; serializable so the saved back stack keeps the pet id.
 */
@Serializable
data class PetProfileDetailNavKey(
    val petId: Long
) : NavKey
