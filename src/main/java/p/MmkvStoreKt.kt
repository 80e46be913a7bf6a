/*
 * Reads and writes long values in the default MMKV store, fetched on each call.
 */
package p

import com.tencent.mmkv.MMKV

fun defaultStore(): MMKV {
    return MMKV.defaultMMKV()
}

fun getLong(key: String): Long {
    return defaultStore().decodeLong(key)
}

fun putLong(key: String, value: Long) {
    defaultStore().encode(key, value)
}
