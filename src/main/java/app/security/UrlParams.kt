/*
 * Takes the query part of a URL string and turns it into a key-to-value map. extractQueryString
 * trims characters up to ' ' from both ends, splits on '?' and returns the last segment.
 * parseQueryParams splits that segment on '&', then each piece at its first '='. Every split drops
 * trailing empty segments before use, and no percent-decoding is done.
 */
package app.security

import kotlin.collections.emptyList
import kotlin.collections.take

import kotlin.text.Regex

object UrlParams {
    fun extractQueryString(url: String): String? {
        var start = 0
        var end = url.length - 1
        var seenStart = false

        // Trims characters up to ' ' from both ends
        while (start <= end) {
            // start first moves right to the first character above ' ', then end moves left the
            // same way. An all-blank string leaves start past end, giving an empty result.
            val checkChar = if (seenStart) url[end] else url[start]
            val minus = checkChar - ' '

            if (!seenStart) {
                if (minus > 0) seenStart = true else start++
            } else {
                if (minus > 0) break else end--
            }
        }

        val clean = url.subSequence(start, end + 1).toString()
        val parts = Regex("[?]").split(clean, 0)
        // Drops trailing empty segments
        val tokens = if (!parts.isEmpty()) {
            var kept: List<String>? = null
            val iterator = parts.listIterator(parts.size)
            while (iterator.hasPrevious()) {
                if (iterator.previous().length != 0) {
                    // Keeps everything up to the last non-empty segment, so "a?b?" splits to ["a",
                    // "b", ""] and becomes ["a", "b"].
                    kept = parts.take(iterator.nextIndex() + 1)
                    break
                }
            }
            kept ?: emptyList<String>()
        } else {
            emptyList<String>()
        }
        val arr = tokens.toTypedArray()

        return if (clean.length > 1 && arr.size > 1) arr[arr.size - 1] else null
    }

    fun parseQueryParams(url: String): Map<String, String> {
        val params = HashMap<String, String>()
        // With no query, the empty map is returned.
        val query = extractQueryString(url) ?: return params

        val pairs = Regex("[&]").split(query, 0)
        // Drops trailing empty segments
        val parts = if (!pairs.isEmpty()) {
            var kept: List<String>? = null
            val iterator = pairs.listIterator(pairs.size)
            while (iterator.hasPrevious()) {
                if (iterator.previous().length != 0) {
                    kept = pairs.take(iterator.nextIndex() + 1)
                    break
                }
            }
            kept ?: emptyList<String>()
        } else {
            emptyList<String>()
        }

        for (part in parts.toTypedArray()) {
            // Limit 2 splits only at the first '=', so "a=b=c" maps a to "b=c".
            val pair = Regex("[=]").split(part, 2)
            // Drops trailing empty segments
            val kv = if (!pair.isEmpty()) {
                var kept: List<String>? = null
                val iterator = pair.listIterator(pair.size)
                while (iterator.hasPrevious()) {
                    if (iterator.previous().length != 0) {
                        kept = pair.take(iterator.nextIndex() + 1)
                        break
                    }
                }
                kept ?: emptyList<String>()
            } else {
                emptyList<String>()
            }
            val arr = kv.toTypedArray()

            // A later duplicate key overwrites an earlier one. "a=" loses its empty tail and
            // stores a with "". An empty piece from "&&" leaves no segments and is skipped.
            if (arr.size > 1) {
                params[arr[0]] = arr[1]
            } else if (arr.isNotEmpty() && arr[0] !== "") {
                params[arr[0]] = ""
            }
        }

        return params
    }
}
