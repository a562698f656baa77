/*
 * Shortcut that wraps the receiver in a CachedSequence with the given page size and locking flag.
 */
package com.ralbenex.utils.album.sequence

import androidx.annotation.IntRange

fun <T> Sequence<T>.cached(
    @IntRange(from = 1) page: Int = 1,
    cacheAll: Boolean = false
): CachedSequence<T> {
    return CachedSequence(this, page, cacheAll)
}
