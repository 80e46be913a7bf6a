/*
 * Stand-in for the TopOn (AnyThink) SDK (not served here): called members only, no network, no ad screen.
 */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

/**
 * The stand-in's own part (no such class in the SDK): its main-looper callbacks and its no-fill error.
 */
public final class ATStandIn {
    public static final double ECPM = 1.5;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ATStandIn() {
    }

    public static AdError noFill() {
        return new AdError("4001", "no fill");
    }

    public static void post(Runnable callback) {
        handler.post(callback);
    }
}
