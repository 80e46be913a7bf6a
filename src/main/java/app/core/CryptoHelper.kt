/*
 * Encrypts and decrypts strings with a symmetric cipher whose key and IV are the same bytes, taken
 * from AppState.encryptKey, and carries ciphertext as Base64 without line wraps. It also makes the
 * short digest that HeaderFallbackInterceptor sends as a header. The key bytes are read once, on
 * the first encrypt or decrypt call, so AppState.encryptKey must be set before that call and later
 * changes are not picked up.
 */
package app.core

import android.util.Base64
import StringTable.StringDecoder
import com.blankj.utilcode.util.EncryptUtils
import java.nio.charset.Charset
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoHelper {

    /**
     * Resolved once when the object initialises and shared by every Cipher.getInstance call below.
     */
    private val transformation = StringDecoder.decode("", "")

    // The same bytes serve as both the key and the IV
    private val keyBytesLazy = lazy { AppState.encryptKey.toByteArray(Charsets.UTF_8) }
    private val keyLazy = lazy { SecretKeySpec(keyBytes, StringDecoder.decode("", "")) }
    private val ivLazy = lazy { IvParameterSpec(keyBytes) }

    private val keyBytes: ByteArray by keyBytesLazy
    private val key: SecretKeySpec by keyLazy
    private val iv: IvParameterSpec by ivLazy

    /**
     * Returns null instead of throwing on bad Base64, padding or any other cipher failure, so
     * callers must handle null.
     */
    fun decrypt(encryptString: String): String? {
        return try {
            val encrypted: ByteArray = Base64.decode(encryptString, Base64.NO_WRAP)
            val cipher: Cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.DECRYPT_MODE, key, iv)
            val decrypt: ByteArray = cipher.doFinal(encrypted)
            String(decrypt, Charset.forName(StringDecoder.decode("", "")))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Unlike decrypt, lets every cipher exception reach the caller.
     */
    fun encrypt(content: String): String {
        val cipher: Cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, key, iv)
        val encrypted: ByteArray = cipher.doFinal(content.toByteArray(Charset.forName(StringDecoder.decode("", ""))))
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }

    // Characters 8 to 24 of the hash, lower-cased
    fun shortHash(data: String): String {
        // An MD5 hex string has 32 characters, so substring(8, 24) keeps the middle 16; any
        // failure yields an empty string.
        return try {
            EncryptUtils.encryptMD5ToString(data).substring(8, 24).lowercase(Locale.ROOT)
        } catch (e: Exception) {
            ""
        }
    }
}
