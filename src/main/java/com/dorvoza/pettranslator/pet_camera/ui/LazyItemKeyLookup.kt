/*
 * Turns a list and a key selector into an index-based lookup for item keys. An index outside the
 * list throws from the list access.
 */
package com.dorvoza.pettranslator.pet_camera.ui

class LazyItemKeyLookup(
    private val keySelector: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    fun getItemKey(index: Int): Any? {
        val item = items[index]
        return keySelector(item)
    }

    override fun invoke(index: Int): Any? {
        return getItemKey(index)
    }
}
