/*
 * Reports a tapped path with its index in paths, and uses 0 when the path is not found.
 */
package com.dorvoza.pettranslator.emoticons.ui

class PathIndexCallback(
    private val paths: List<String>,
    private val callback: (List<String>, Int) -> Unit,
) : (String) -> Unit {
    override fun invoke(path: String) {
        val index = paths.indexOf(path).coerceAtLeast(0)
        callback(paths, index)
    }
}
