package com.dorvoza.pettranslator.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * The detail page of the pet profile with this id.
 */
@Serializable
data class PetProfileDetailNavKey(
    val petId: Long
) : NavKey
