/*
 * Shape of a network reply: code, message, and sticker lists grouped by string key.
 */
package com.ralbenex.stickers.data

import androidx.annotation.Keep
import com.dorvoza.pettranslator.bean.StickersBean

@Keep
data class StickersNetResult(
    val code: String,
    val msg: String,
    val data: Map<String, List<StickersBean>>
)
