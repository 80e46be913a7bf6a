package app.core

import com.tencent.mmkv.MMKV
import StringTable.StringDecoder

object PrefsStore {
    fun getString(): String = MMKV.defaultMMKV()
        .decodeString(StringDecoder.decode("", ""), "")!!

    fun putString(value: String) {
        MMKV.defaultMMKV().encode(
            StringDecoder.decode("", ""),
            value
        )
    }
}
