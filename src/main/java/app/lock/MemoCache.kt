/*
 * Declares, as an interface, a one-argument function type from K to V.
 */
package app.lock

interface MemoCache<K, V> : (K) -> V
