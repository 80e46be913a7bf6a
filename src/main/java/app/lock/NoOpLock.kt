/*
 * LockStrategy whose lock and unlock do nothing, so guarded code runs unsynchronized.
 */
package app.lock

object NoOpLock : LockStrategy {

    override fun lock() {

    }

    override fun unlock() {

    }
}
