/*
 * Runs the SDK's work on two daemon threads, either at once or after a delay. Delayed work stays
 * in waiting until it starts, so flush can cancel its timer and run it now instead.
 */
package com.ishumei.scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/** The SDK's background threads: tasks run after their delay; flush runs the waiting ones now. */
public final class Scheduler {
    private static final Scheduler INSTANCE = new Scheduler();
    /**
     * Daemon threads, so pending SDK work never keeps the app process alive; at most two tasks run
     * at once.
     */
    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ishumei-scheduler");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Maps delayed work to its timer. An entry is removed when its timer fires or when flush takes
     * it, so each piece of work runs once.
     */
    private final Map<Runnable, ScheduledFuture<?>> waiting = new ConcurrentHashMap<>();

    private Scheduler() {
    }

    public static Scheduler getInstance() {
        return INSTANCE;
    }

    /**
     * Immediate tasks run on the caller's thread, before schedule returns.
     */
    public void schedule(Task task, int priority, long delayMs, boolean immediate) {
        if (immediate) {
            task.run();
        } else {
            submit(task, priority, delayMs);
        }
    }

    public void submit(Runnable runnable, int priority) {
        submit(runnable, priority, 0L);
    }

    public void submit(final Runnable runnable, int priority, long delayMs) {
        // A delay of zero or less skips waiting and its map entry.
        if (delayMs <= 0) {
            executor.execute(runnable);
            return;
        }
        // Keyed by the runnable, so scheduling the same runnable again while it waits replaces the
        // entry, and only the later timer can be flushed.
        waiting.put(runnable, executor.schedule(new Runnable() {
            @Override
            public void run() {
                // Removed before running, so flush cannot run it a second time.
                waiting.remove(runnable);
                runnable.run();
            }
        }, delayMs, TimeUnit.MILLISECONDS));
    }

    /** Runs the delayed work that is still waiting right away. */
    public static void flush() {
        Scheduler scheduler = getInstance();
        for (Map.Entry<Runnable, ScheduledFuture<?>> entry : scheduler.waiting.entrySet()) {
            // Both checks must pass. cancel fails once the timer has started, and remove returns
            // null if another flush already took the entry, so each piece of work runs exactly
            // once.
            if (entry.getValue().cancel(false) && scheduler.waiting.remove(entry.getKey()) != null) {
                scheduler.executor.execute(entry.getKey());
            }
        }
    }
}
