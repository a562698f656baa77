package app.security

import dd.h0_2
import dd.r0_2

import ig.v

object UrlParams {
    fun extractQueryString(url: String): String? {
        var start = 0
        var end = url.length - 1
        var seenStart = false

        // Trims characters up to ' ' from both ends
        while (start <= end) {
            val checkChar = if (seenStart) url[end] else url[start]
            val minus = checkChar - ' '

            if (!seenStart) {
                if (minus > 0) seenStart = true else start++
            } else {
                if (minus > 0) break else end--
            }
        }

        val clean = url.subSequence(start, end + 1).toString()
        val parts = v("[?]").r(clean, 0)
        // Drops trailing empty segments
        val tokens = if (!parts.isEmpty()) {
            var kept: List<String>? = null
            val iterator = parts.listIterator(parts.size)
            while (iterator.hasPrevious()) {
                if (iterator.previous().length != 0) {
                    kept = r0_2.O5(parts, iterator.nextIndex() + 1)
                    break
                }
            }
            kept ?: h0_2.J<String>()
        } else {
            h0_2.J<String>()
        }
        val arr = tokens.toTypedArray()

        return if (clean.length > 1 && arr.size > 1) arr[arr.size - 1] else null
    }

    fun parseQueryParams(url: String): Map<String, String> {
        val params = HashMap<String, String>()
        val query = extractQueryString(url) ?: return params

        val pairs = v("[&]").r(query, 0)
        // Drops trailing empty segments
        val parts = if (!pairs.isEmpty()) {
            var kept: List<String>? = null
            val iterator = pairs.listIterator(pairs.size)
            while (iterator.hasPrevious()) {
                if (iterator.previous().length != 0) {
                    kept = r0_2.O5(pairs, iterator.nextIndex() + 1)
                    break
                }
            }
            kept ?: h0_2.J<String>()
        } else {
            h0_2.J<String>()
        }

        for (part in parts.toTypedArray()) {
            val pair = v("[=]").r(part, 0)
            // Drops trailing empty segments
            val kv = if (!pair.isEmpty()) {
                var kept: List<String>? = null
                val iterator = pair.listIterator(pair.size)
                while (iterator.hasPrevious()) {
                    if (iterator.previous().length != 0) {
                        kept = r0_2.O5(pair, iterator.nextIndex() + 1)
                        break
                    }
                }
                kept ?: h0_2.J<String>()
            } else {
                h0_2.J<String>()
            }
            val arr = kv.toTypedArray()

            if (arr.size > 1) {
                params[arr[0]] = arr[1]
            } else if (arr.isNotEmpty() && arr[0] !== "") {
                params[arr[0]] = ""
            }
        }

        return params
    }
}
