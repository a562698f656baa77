/*
 * Infix alias for compareTo, so a compareWith b gives the same sign as a.compareTo(b).
 */
package stdlib

import kotlin.SinceKotlin

@SinceKotlin("1.6")
public infix fun <T> Comparable<T>.compareWith(other: T): Int = this.compareTo(other)
