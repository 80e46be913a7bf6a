/*
 * A value read by invoking it, which can also report whether it has been initialized.
 */
package app.lock

interface LazyValue<out T> : () -> T {
    fun isInitialized(): Boolean
}
