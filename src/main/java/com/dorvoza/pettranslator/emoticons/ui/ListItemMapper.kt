/*
 * Applies transform to the item at index, and the result may be null.
 */
package com.dorvoza.pettranslator.emoticons.ui

class ListItemMapper<T : Any, R : Any>(
    private val transform: (T) -> R?,
    private val items: List<T>,
) : (Int) -> R? {
    override fun invoke(index: Int): R? = transform(items[index])
}
