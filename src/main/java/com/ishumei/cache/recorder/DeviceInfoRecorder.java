/*
 * Logs, as a warning, a request the server did not take, through one shared instance.
 */
package com.ishumei.cache.recorder;

import android.util.Log;

/** Records the payloads the server never took in the log. */
public final class DeviceInfoRecorder {
    private static final DeviceInfoRecorder INSTANCE = new DeviceInfoRecorder();

    private DeviceInfoRecorder() {
    }

    public static DeviceInfoRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String payload, String tag) {
        // Only the tag and the payload's length reach the log, never its text. A null payload
        // throws here.
        Log.w("DeviceInfoRecorder", "request not taken: " + tag + " (" + payload.length() + " chars)");
    }
}
