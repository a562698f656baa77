/*
 * Entry point that builds a float list from loose values.
 */
package app.primitives

/**
 * The vararg array is copied, so the list owns its storage.
 */
fun floatListOf(vararg elements: Float): FloatArrayList = FloatArrayList(elements)
