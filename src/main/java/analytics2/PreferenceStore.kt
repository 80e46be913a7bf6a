/*
 * Typed get and put over MMKV's default instance. A missing key reads as false, 0, 0L or null, so
 * a counter or time that was never written starts at zero.
 */
package analytics2

import com.tencent.mmkv.MMKV

/** Ad counters, times and flags, over MMKV's default instance (the store LocalStorage uses too). */
object PreferenceStore {
    /**
     * Every access goes through defaultMMKV(), so MMKV must be initialized before the first call.
     */
    private fun store(): MMKV = MMKV.defaultMMKV()

    @JvmStatic
    fun getBoolean(key: String): Boolean = store().decodeBool(key, false)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        store().encode(key, value)
    }

    @JvmStatic
    fun getInt(key: String): Int = store().decodeInt(key, 0)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        store().encode(key, value)
    }

    @JvmStatic
    fun getLong(key: String): Long = store().decodeLong(key, 0L)

    @JvmStatic
    fun putLong(key: String, value: Long) {
        store().encode(key, value)
    }

    @JvmStatic
    fun getString(key: String): String? = store().decodeString(key, null)

    @JvmStatic
    fun putString(key: String, value: String) {
        store().encode(key, value)
    }
}
