package com.ralbenex.utils.album

internal val Int.isImageType get() = hasFlag(1)

internal fun Int.hasFlag(flag: Int) = (this and flag) != 0

internal val Int.isVideoType get() = hasFlag(2)

internal fun MediaTypes.combine(vararg mediaTypes: Int): MediaTypes {
    // Bitwise OR keeps flags already set; combining 1 and 2 onto 0 gives 3.
    return MediaTypes(mediaTypes.fold(value) { acc, mediaType -> acc or mediaType })
}

internal val MediaTypes.asList: List<Int>
    get() {
        val list = mutableListOf<Int>()
        if (value.isImageType) list.add(1)
        if (value.isVideoType) list.add(2)
        return list
    }
