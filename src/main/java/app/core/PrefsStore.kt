package app.core

import com.tencent.mmkv.MMKV
import StringTable.StringDecoder

object PrefsStore {
    fun getString(): String = MMKV.m()
        .j(StringDecoder.decode("", ""), "")!!

    fun putString(value: String) {
        MMKV.m().u(
            StringDecoder.decode("", ""),
            value
        )
    }
}
