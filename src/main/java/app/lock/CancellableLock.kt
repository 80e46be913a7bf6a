/*
 * Acquires the wrapped lock by retrying 50 ms tryLock calls, running checkCancelled between
 * attempts; on interrupt, interruptedHandler runs and lock() returns without the lock unless the
 * handler throws.
 */
package app.lock

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class CancellableLock @JvmOverloads constructor(
    lock: Lock = ReentrantLock(),
    private val checkCancelled: Runnable,
    private val interruptedHandler: (InterruptedException) -> Unit
) : DelegatingLock(lock) {

    override fun lock() {
        try {
            while (!lock.tryLock(50, TimeUnit.MILLISECONDS)){
                checkCancelled.run()
            }
        } catch (e: InterruptedException) {
            interruptedHandler.invoke(e)
        }
    }
}
