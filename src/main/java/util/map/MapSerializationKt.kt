/*
 * Converts a string map to and from a single string in which each entry is written as key, tab,
 * value, NUL. An empty map serializes to null, and null deserializes to an empty map, so the two
 * functions undo each other.
 */
package util.map

import androidx.collection.ArrayMap

import diagnostics.ErrorReporter

fun String?.deserializeMap(): Map<String, String> {
    val serializedMap = this
    if (serializedMap == null) {
        return emptyMap()
    }
    // The trailing NUL leaves an empty last piece, which is dropped; a non-null empty string
    // therefore has no entries and is reported.
    val entries = serializedMap.split('\u0000').dropLastWhile { it.isEmpty() }
    if (entries.isEmpty()) {
        ErrorReporter.report("Incorrect serialization: empty map should be serialized into null value!")
        return emptyMap()
    }
    val resultMap = ArrayMap<String, String>(entries.size)
    for (i in entries.indices) {
        // Each entry is "key\tvalue"; a missing value maps to an empty string.
        val subEntries = entries[i].split('\t')
        if (subEntries.size == 1) {
            resultMap.put(subEntries[0], "")
        } else {
            resultMap.put(subEntries[0], subEntries[1])
        }
    }
    return resultMap
}

fun Map<String, String>.serializeMap(): String? {
    if (this.isEmpty()) {
        return null
    }
    val stringBuilder = StringBuilder()
    for (entry in this.entries) {
        val key = entry.key
        val value = entry.value
        stringBuilder.append(key)
        stringBuilder.append('\t')
        stringBuilder.append(value)
        stringBuilder.append('\u0000')
    }
    return stringBuilder.toString()
}
