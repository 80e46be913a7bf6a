/*
 * Reads and writes the token in MMKV's default instance under one fixed key. A token that was
 * never stored reads as an empty string.
 */
package app.core

import com.tencent.mmkv.MMKV
import StringTable.StringDecoder

object PrefsStore {
    fun getToken(): String = MMKV.defaultMMKV()
        .decodeString(StringDecoder.decode("", ""), "")!!

    fun putToken(value: String) {
        MMKV.defaultMMKV().encode(
            StringDecoder.decode("", ""),
            value
        )
    }
}
