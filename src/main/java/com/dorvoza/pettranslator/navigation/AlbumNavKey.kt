/*
 * Serializable navigation key that carries album selection options: single or multiple choice,
 * selection bounds defaulting to 1 and 9, whether to select videos, and earlier selections as URI
 * strings.
 */
package com.dorvoza.pettranslator.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

@Serializable
data class AlbumNavKey(

    // 是否多选
    val isMultipleChoice: Boolean = false,
    // 最小选择
    val minSelect: Int = 1,
    // 最大选择
    val maxSelect: Int = 9,
    // 是否选择视频
    val isSelectVideo: Boolean = false,

    val selectedUriStrings: List<String> = emptyList(),
    val isRepeatedSelection: Boolean = false
) : NavKey
