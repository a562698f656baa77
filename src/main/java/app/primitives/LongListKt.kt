/*
 * Varargs factory that builds a LongList from a copy of the given values.
 */
package app.primitives

fun listOf(vararg elements: Long) = LongList(elements)
