/*
 * Gson-mapped result holding a text, a channel id and its sentence list, annotated @Keep so
 * shrinking does not remove it.
 */
package com.dorvoza.pettranslator.pet_translator.utils

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class FlashResult(
    var text: String,
    @SerializedName("channel_id")
    var channelId: Int,
    @SerializedName("sentence_list")
    var sentenceList: List<SentenceList>,
)
