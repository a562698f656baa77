/*
 * Immutable record of a work's name and source, plus a material Uri that defaults to null.
 */
package com.dorvoza.pettranslator.cutout.bean

import android.net.Uri
import androidx.annotation.Keep

@Keep
data class WorkBean(
    val workName: String,
    val materialUri: Uri? = null,
    val source: String
)
