/*
 * Holds the retry limit and interval last set, shared through one instance, and turns them into an
 * attempt count and a delay. Encryptor reads it when it builds a request and before each resend.
 */
package com.ishumei.cache.limits;

/** How often, and how far apart, the server lets the SDK try a request again. */
public final class RetryLimits {
    private static final RetryLimits INSTANCE = new RetryLimits();
    /**
     * -1 means no limit is set yet. Volatile, so a value set on one thread is seen by request
     * threads.
     */
    private volatile int retryLimit = -1;
    private volatile int retryInterval = -1;

    private RetryLimits() {
    }

    public static RetryLimits getInstance() {
        return INSTANCE;
    }

    public void setLimits(int retryLimit, int retryInterval) {
        this.retryLimit = retryLimit;
        this.retryInterval = retryInterval;
    }

    /** Attempts for one request: the server's limit once it gave one, else the given default. */
    public int maxAttempts(int defaultAttempts) {
        // A limit counts retries, so one is added for the first try: a limit of 2 gives 3
        // attempts.
        return retryLimit >= 0 ? retryLimit + 1 : defaultAttempts;
    }

    /** Delay before a request is tried again, in milliseconds. */
    public long retryDelayMs() {
        // The interval is in seconds, so 5 gives 5000 ms. With none set, a retry goes out without
        // delay.
        return retryInterval >= 0 ? retryInterval * 1000L : 0L;
    }
}
