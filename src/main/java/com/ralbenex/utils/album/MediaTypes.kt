/*
 * Treats an Int as a bit mask of media types, tests single bits, ORs types together and expands a
 * mask back into a list of its type values.
 */
package com.ralbenex.utils.album

/**
 * A bit mask of media types: 1 images, 2 videos.
 */
class MediaTypes(val value: Int) {
    companion object {
        @JvmStatic
        fun isImageType(mediaTypes: Int) = mediaTypes.isImageType

        @JvmStatic
        fun isVideoType(mediaTypes: Int) = mediaTypes.isVideoType

        /** The mask of the given types; (1, 2) gives 3. */
        @JvmStatic
        fun combineMediaTypes(vararg mediaTypes: Int): Int = MediaTypes(0).combine(*mediaTypes).value
    }
}

internal val Int.isImageType get() = hasFlag(1)

internal fun Int.hasFlag(flag: Int) = (this and flag) != 0

internal val Int.isVideoType get() = hasFlag(2)

internal fun MediaTypes.combine(vararg mediaTypes: Int): MediaTypes {
    // Starts from the current mask and ORs each argument in, so repeats change nothing; (1, 2, 1)
    // on 0 gives 3.
    return MediaTypes(mediaTypes.fold(value) { acc, mediaType -> acc or mediaType })
}

internal val MediaTypes.asList: List<Int>
    get() {
        val list = mutableListOf<Int>()
        if (value.isImageType) list.add(1)
        if (value.isVideoType) list.add(2)
        return list
    }
