package tuples

/** A named value for an analytics event or session parameter. */
data class KeyValue<K, V>(val key: K, val value: V)
