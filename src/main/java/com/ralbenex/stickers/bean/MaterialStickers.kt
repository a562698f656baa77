/*
 * Holds one placed sticker: its image path, an affine matrix, pixel size and a mirror flag.
 * Equality and hashing both read the matrix by content, so two stickers with equal values match in
 * sets and maps.
 */
package com.ralbenex.stickers.bean

import androidx.annotation.Keep

@Keep
data class MaterialStickers(
    val path: String,
    val matrix: FloatArray, // 仿射变换
    val width: Int,
    val height: Int,
    var isMirror: Boolean,
) {

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MaterialStickers

        if (width != other.width) return false
        if (height != other.height) return false
        if (isMirror != other.isMirror) return false
        if (path != other.path) return false
        if (!matrix.contentEquals(other.matrix)) return false

        return true
    }

    /**
     * Fields are folded with the usual multiplier 31, using contentHashCode so the hash agrees
     * with equals; since isMirror is mutable, changing it also changes the hash.
     */
    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + isMirror.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + matrix.contentHashCode()
        return result
    }
}
