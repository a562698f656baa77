/*
 * Produces a zero-length Array<T> whose runtime element type comes from the reified T.
 */
package stdlib

@Suppress("UNCHECKED_CAST")
inline fun <reified T> emptyTypedArray(): Array<T> = arrayOfNulls<T>(0) as Array<T>
