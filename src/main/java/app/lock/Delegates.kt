/*
 * Lets a LazyValue or LazySupplier back a delegated property; each read invokes it.
 */
package app.lock

import kotlin.reflect.KProperty

operator fun <T> LazyValue<T>.getValue(thisRef: Any?, property: KProperty<*>): T {
    return this()
}

operator fun <T> LazySupplier<T>.getValue(thisRef: Any?, property: KProperty<*>): T {
    return this()
}
