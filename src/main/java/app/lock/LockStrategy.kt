/*
 * Minimal lock/unlock contract; LockFactory.create returns a CancellableLock only when both
 * callbacks are non-null, and otherwise a plain DelegatingLock.
 */
package app.lock

interface LockStrategy {

    fun lock()

    fun unlock()

    companion object LockFactory {
        fun create(r: Runnable?, h: ((InterruptedException) -> Unit)?): DelegatingLock {
            return if (r != null && h != null) {
                CancellableLock(checkCancelled = r, interruptedHandler = h)
            } else {
                DelegatingLock()
            }
        }
    }
}
