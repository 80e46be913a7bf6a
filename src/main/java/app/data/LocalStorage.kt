/*
 * Typed reads and writes over MMKV's default instance. put chooses by the value's runtime type.
 * Strings, booleans, ints and longs keep their type, null deletes the key, and anything else is
 * stored as its toString text; for example, a Double 1.5 is stored as "1.5" and must be read back
 * with getString. Missing keys read as null, 0, 0L or the given boolean default.
 */
package app.data

import com.tencent.mmkv.MMKV

/**
 * The app's local key-value store, over MMKV's default instance: stored server replies, flags, times
 * and counters.
 */
object LocalStorage {
    private fun store(): MMKV = MMKV.defaultMMKV()

    @JvmStatic
    fun getString(key: String): String? = store().decodeString(key, null)

    @JvmStatic
    fun getLong(key: String): Long = store().decodeLong(key, 0L)

    @JvmStatic
    fun getInt(key: String): Int = store().decodeInt(key, 0)

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = store().decodeBool(key, defaultValue)

    @JvmStatic
    fun put(key: String, value: Any?) {
        when (value) {
            is String -> store().encode(key, value)
            is Boolean -> store().encode(key, value)
            is Int -> store().encode(key, value)
            is Long -> store().encode(key, value)
            null -> store().removeValueForKey(key)
            else -> store().encode(key, value.toString())
        }
    }

    @JvmStatic
    fun putString(key: String, value: String) = put(key, value)

    @JvmStatic
    fun isFlagSet(key: String): Boolean = getBoolean(key)

    /**
     * Distinguishes a stored 0 or false from an absent key, which the typed getters cannot do.
     */
    @JvmStatic
    fun containsKey(key: String): Boolean = store().containsKey(key)

    @JvmStatic
    fun remove(key: String) = store().removeValueForKey(key)

    /** A stored reply as it was saved, or "" when there is none. */
    @JvmStatic
    fun readString(key: String): String = getString(key) ?: ""

    @JvmStatic
    fun readAppStart(key: String): String = readString(key)
}
