/*
 * Declares an empty generic interface with only key and value type parameters.
 */
package app.lock

interface CacheMap<K, V>
