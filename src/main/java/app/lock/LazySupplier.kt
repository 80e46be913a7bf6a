/*
 * Declares a supplier type, a no-argument function returning T and covariant in T.
 */
package app.lock

interface LazySupplier<out T> : () -> T
