/*
 * Forwards lock and unlock straight to the wrapped Lock, a new ReentrantLock by default;
 * subclasses reach it through the protected field.
 */
package app.lock

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class DelegatingLock
@JvmOverloads constructor(
    protected val lock: Lock = ReentrantLock()
) : LockStrategy {

    override fun lock() {
        lock.lock()
    }

    override fun unlock() {
        lock.unlock()
    }
}
