/*
 * Builds a DoubleArrayList holding the given values in order, copied from the vararg array.
 */
package app.primitives

public inline fun of(vararg elements: Double): DoubleArrayList = DoubleArrayList(elements)
