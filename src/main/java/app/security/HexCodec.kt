/*
 * Converts between byte arrays and two-digit hex strings, and writes a string's character codes as
 * hex.
 */
package app.security

import java.util.Locale

object HexCodec {
    @JvmStatic
    fun decodeHex(value: String): ByteArray {
        val len = value.length
        val output = ByteArray(len / 2)

        var idx = 0
        while (idx < len) {
            val hi = value[idx].digitToIntOrNull(16)
            if (hi != null) {
                val lo = value[idx + 1].digitToIntOrNull(16)
                if (lo != null) {
                    val decoded = ((hi shl 4) + lo).toByte()
                    output[idx / 2] = decoded
                }
            }
            idx += 2
        }

        return output
    }

    /**
     * Each character code is appended as unpadded lowercase hex, so "A" gives "41" but a newline
     * gives "a".
     */
    fun toCharCodeHex(value: String): String {
        var out = ""
        var idx = 0
        val len = value.length

        while (idx < len) {
            val hex = Integer.toHexString(value[idx].code)
            out += hex
            idx++
        }

        return out
    }

    @JvmStatic
    fun encodeHex(bytes: ByteArray): String {
        val sb = StringBuffer(bytes.size)

        for (b in bytes) {
            var hex = Integer.toHexString(b.toInt() and 0xFF)
            if (hex.length < 2) sb.append(0)
            hex = hex.uppercase(Locale.getDefault())
            sb.append(hex)
        }

        return sb.toString()
    }
}
