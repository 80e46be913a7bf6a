/*
 * Base for maker id readers. Subclasses override getDeviceId or readId, and readId(long) runs
 * readId on a shared daemon pool, waiting at most the timeout. A failure, a timeout or a null all
 * give "", so callers never see null or an exception.
 */
package com.ishumei.deviceid2;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A maker-specific reader of the device id. A reader overrides getDeviceId or readId; readId(long)
 * runs it off the caller's thread and gives "" when it fails or takes longer than the timeout.
 */
public abstract class DeviceIdProvider {
    /**
     * Daemon threads, so a reader stuck in a vendor call does not keep the process alive. The pool
     * is cached, so each waiting read gets a thread when none is idle.
     */
    private static final ExecutorService READERS = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ishumei-id-reader");
        thread.setDaemon(true);
        return thread;
    });

    public String getDeviceId() {
        return "";
    }

    public String readId() {
        return getDeviceId();
    }

    public final String readId(long timeoutMs) {
        Future<String> id = READERS.submit(new Callable<String>() {
            @Override
            public String call() {
                return readId();
            }
        });
        try {
            String value = id.get(timeoutMs, TimeUnit.MILLISECONDS);
            // A null from a reader becomes "".
            return value == null ? "" : value;
        } catch (Exception e) {
            // Cancel interrupts the reader on timeout; a reader that ignores interrupts keeps its
            // thread until it returns.
            id.cancel(true);
            return "";
        }
    }
}
