/*
 * Gson-mapped sentence with its text, start and end times and speaker id, mapping snake_case JSON
 * keys onto camelCase fields.
 */
package com.dorvoza.pettranslator.pet_translator.utils

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SentenceList(
    var text: String,
    @SerializedName("start_time")
    val startTime: Int,
    @SerializedName("end_time")
    var endTime: Int,
    @SerializedName("speaker_id")
    var speakerId: Int,
)
