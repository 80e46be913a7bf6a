/*
 * Builds a KeyValue with a String key, and @JvmStatic lets Java call it as a static method.
 */
package tuples

object NotifyPayload {
    @JvmStatic
    fun <V> of(key: String, value: V): KeyValue<String, V> = KeyValue(key, value)
}
