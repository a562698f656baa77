/*
 * Entry point that builds an int list from loose values.
 */
package app.primitives

/**
 * The vararg array is copied, so the list owns its storage.
 */
fun intListOf(vararg elements: Int): IntArrayList = IntArrayList(elements)
