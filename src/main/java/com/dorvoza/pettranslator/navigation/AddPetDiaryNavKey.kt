/*
 * Serializable navigation key whose only argument is a diary id.
 */
package com.dorvoza.pettranslator.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class AddPetDiaryNavKey(
    val diaryId: Long
) : NavKey
