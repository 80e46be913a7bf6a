/*
 * Checks the lock from LockStrategy.LockFactory: a thread waiting on a held lock runs the cancel
 * check and acquires the lock only after the holder releases it. The check callback counts down
 * release, which is what lets the holder unlock. If the waiter never ran the check, the test would
 * hang.
 */
package app.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class CancellableLockTest {
    @Test
    public void waiterChecksCancelWhileHeldAndLocksOnlyAfterRelease() throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch release = new CountDownLatch(1);
        LockStrategy lock = LockStrategy.LockFactory.create(() -> {
            events.add("check");
            release.countDown();
        }, e -> {
            throw new AssertionError(e);
        });
        CountDownLatch held = new CountDownLatch(1);
        Thread holder = new Thread(() -> {
            lock.lock();
            held.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            events.add("released");
            lock.unlock();
        });
        holder.start();
        // Waits until the holder owns the lock, so the main thread's lock call is sure to contend.
        held.await();

        lock.lock();
        events.add("locked");
        lock.unlock();
        holder.join();

        assertEquals("check", events.get(0));
        assertEquals("locked", events.get(events.size() - 1));
        // The order of the recorded events proves the waiter did not get in before the release.
        assertTrue(events.indexOf("released") < events.indexOf("locked"));
    }
}
