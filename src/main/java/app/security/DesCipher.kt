/*
 * Encrypts strings into uppercase hex and decrypts that hex back, using DES in CBC mode with PKCS5
 * padding. Both directions read the same keyBytes and ivBytes fields, so decrypt reverses encrypt.
 * Each call builds its own Cipher and key, so nothing is kept between calls. HexCodec does the hex
 * conversion both ways.
 */
package app.security

import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.Locale

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

object DesCipher {
    // Placeholder 8-byte DES key
    private val keyBytes = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0)
    // Placeholder 8-byte IV
    private val ivBytes = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0)

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Null or empty input returns null before any cipher work. Mode 2 is Cipher.DECRYPT_MODE; hex
     * not produced with this key and IV usually fails in doFinal with BadPaddingException. The
     * plain bytes are read as UTF-8, the charset encrypt writes.
     */
    fun decrypt(value: String?): String? {
        if (value == null || value.length == 0) return null

        val encrypted = HexCodec.decodeHex(value)
        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        val keySpec = DESKeySpec(keyBytes)
        val key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec)
        val iv = IvParameterSpec(ivBytes)

        cipher.init(2, key, iv)
        val result = cipher.doFinal(encrypted)
        return String(result, Charsets.UTF_8)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Null or empty input returns null. Mode 1 is Cipher.ENCRYPT_MODE. Padding always adds 1 to 8
     * bytes up to a multiple of 8, so a 5-byte string becomes 8 bytes (16 hex characters) and an
     * 8-byte string becomes 16 bytes.
     */
    fun encrypt(value: String?): String? {
        if (value == null || value.length == 0) return null

        val cipher = Cipher.getInstance("DES/CBC/PKCS5Padding")
        val keySpec = DESKeySpec(keyBytes)
        val key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec)
        val iv = IvParameterSpec(ivBytes)

        cipher.init(1, key, iv)
        val plainBytes = value.toByteArray(Charset.forName("UTF-8"))
        val result = cipher.doFinal(plainBytes)
        val hex = HexCodec.encodeHex(result)
        return hex.uppercase(Locale.getDefault())
    }
}
