/*
 * Builds a BooleanArrayList from the given values, in order, through the array-copying
 * constructor.
 */
package app.primitives

public inline fun of(vararg elements: Boolean): BooleanArrayList = BooleanArrayList(elements)
