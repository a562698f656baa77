/*
 * Computes the MD5 digest of UTF-8 text as a 32-character hex string, in two forms. digestHex
 * writes uppercase through a lookup table, and digestPlainHex writes lowercase through BigInteger.
 * Both print the stack trace and return null on any exception.
 */
package app.security

import kotlin.text.Charsets

import java.math.BigInteger
import java.security.MessageDigest

object Md5Hasher {
    fun digestHex(value: String): String? {
        val hex = charArrayOf(
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'A',
            'B',
            'C',
            'D',
            'E',
            'F'
        )
        return try {
            val bytes = value.toByteArray(Charsets.UTF_8)
            val md5 = MessageDigest.getInstance("MD5")
            md5.update(bytes)

            val digest = md5.digest()
            val out = CharArray(digest.size * 2)

            var idx = 0
            for (b in digest) {
                // toInt sign-extends, so the mask after ushr keeps only the top nibble: the byte
                // -1 becomes 0xFFFFFFFF, shifts to 0x0FFFFFFF and masks to 15.
                val high = (b.toInt() ushr 4) and 0x0F
                val low = b.toInt() and 0x0F
                out[idx++] = hex[high]
                out[idx++] = hex[low]
            }

            String(out)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun digestPlainHex(value: String): String? = try {
        val md5 = MessageDigest.getInstance("MD5")
        val bytes = value.toByteArray(Charsets.UTF_8)
        md5.update(bytes)
        // Signum 1 keeps the number positive, and toString(16) drops leading zeros, so padStart
        // restores them up to the 32 digits of a 16-byte digest.
        BigInteger(1, md5.digest()).toString(16).padStart(32, '0')
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
