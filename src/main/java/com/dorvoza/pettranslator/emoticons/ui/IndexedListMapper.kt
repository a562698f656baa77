/*
 * Maps a list position to transform's result for that item, and a position out of range throws.
 */
package com.dorvoza.pettranslator.emoticons.ui

class IndexedListMapper<T : Any, R : Any>(
    private val transform: (T) -> R?,
    private val items: List<T>,
) : (Int) -> R? {
    override fun invoke(itemIndex: Int): R? = transform(items[itemIndex])
}
