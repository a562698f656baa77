// Stand-in for ComposeViews (io.github.ltttttttttttt:ComposeViews), not served by the registry:
// its number helper. Only the members the app calls.
package com.lt.compose_views.util

/** number held within min..max. */
fun midOf(min: Int, number: Int, max: Int): Int = maxOf(min, minOf(number, max))
