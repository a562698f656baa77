/*
 * Turns a list and a per-item content function into an index-based lookup. An index outside the
 * list throws from the list access.
 */
package com.dorvoza.pettranslator.pet_camera.ui

class LazyItemContentLookup(
    private val contentProvider: (Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    fun getItemContent(index: Int): Any? {
        val item = items[index]
        return contentProvider(item)
    }

    override fun invoke(index: Int): Any? {
        return getItemContent(index)
    }
}
