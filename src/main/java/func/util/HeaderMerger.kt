package func.util

import coil3.network.NetworkHeaders

// Written for the tree: ResponseValidator merges a cached response's headers with a 304 answer's.
internal object HeaderMerger {

    /**
     * The cached headers, with the 304's end-to-end headers in place of theirs. Content headers
     * stay the cached ones (a 304 has no body); 1xx warnings of the cached copy are dropped.
     */
    fun merge(cached: NetworkHeaders, network: NetworkHeaders): NetworkHeaders {
        val builder = NetworkHeaders.Builder()
        for ((name, values) in cached.asMap()) {
            for (value in values) {
                if (name.equals("Warning", ignoreCase = true) && value.startsWith("1")) continue
                if (isContentHeader(name) || !isEndToEnd(name) || network[name] == null) {
                    builder.add(name, value)
                }
            }
        }
        for ((name, values) in network.asMap()) {
            if (!isContentHeader(name) && isEndToEnd(name)) {
                for (value in values) builder.add(name, value)
            }
        }
        return builder.build()
    }

    private fun isContentHeader(name: String): Boolean =
        name.equals("Content-Length", ignoreCase = true) ||
            name.equals("Content-Encoding", ignoreCase = true) ||
            name.equals("Content-Type", ignoreCase = true)

    private val hopByHop = setOf(
        "connection", "keep-alive", "proxy-authenticate", "proxy-authorization",
        "te", "trailers", "transfer-encoding", "upgrade",
    )

    private fun isEndToEnd(name: String): Boolean = name.lowercase() !in hopByHop
}
