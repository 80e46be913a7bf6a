/*
 * Declares factories for lazily computed values, memo maps, caches and memoized functions; the
 * interface itself fixes only the signatures, not how values are computed or kept.
 */
package app.lock

interface LazyFactory {

    fun <T> lazyValidated(i: () -> T, isValidCheck: (Boolean) -> T, previousInvalidHandler: (T) -> Unit): LazyValue<T>

    fun <T> lazySupplier(i: () -> T): LazySupplier<T>

    fun <T> lazyValue(i: () -> T): LazyValue<T>

    fun <T> lazyWithDefault(i: () -> T, def: T): LazyValue<T>

    fun <T> getOrCompute(i: () -> T): T

    fun <K,V> createMap(): MemoMap<K, V>

    fun <K, V> createCache(): CacheMap<K, V>

    fun <K,V> memoize(f: (K) -> V): PredicateFunction<K, V>

    fun <K,V> memoizeWeak(function: (K) -> V): MemoCache<K, V>

}
