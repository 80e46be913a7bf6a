/*
 * Base for background work: the constructor fixes its priority, its delay and whether it runs
 * inline, and start passes these to the Scheduler.
 */
package com.ishumei.scheduler;

/** A unit of the SDK's background work, run by the Scheduler after its delay. */
public abstract class Task implements Runnable {
    final int priority;
    final boolean immediate;
    final long delayMs;

    public Task(boolean retriable, int priority) {
        this(retriable, priority, false, 0L, false);
    }

    /**
     * With immediate false and delayMs 0, start hands the task straight to the pool.
     */
    public Task(boolean retriable, int priority, boolean immediate, long delayMs, boolean repeat) {
        this.priority = priority;
        this.immediate = immediate;
        this.delayMs = delayMs;
    }

    @Override
    public abstract void run();

    /**
     * Each call schedules the task again; nothing stops a second start.
     */
    public void start() {
        Scheduler.getInstance().schedule(this, priority, delayMs, immediate);
    }
}
