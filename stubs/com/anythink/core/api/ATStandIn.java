/*
 * Stand-in for the TopOn (AnyThink) SDK (not served here): called members only, no network, no ad screen.
 */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * The stand-in's own part (no such class in the SDK): its main-looper callbacks and the placements
 * a test makes fail to load (failLoadsOf).
 */
public final class ATStandIn {
    public static final double ECPM = 1.5;
    private static final Set<String> failing = new HashSet<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ATStandIn() {
    }

    /** Every later load of this placement fails with TopOn's no-fill code (4001). */
    public static synchronized void failLoadsOf(String placementId) {
        failing.add(placementId);
    }

    public static synchronized void reset() {
        failing.clear();
    }

    public static synchronized boolean fails(String placementId) {
        return failing.contains(placementId);
    }

    public static AdError noFill() {
        return new AdError("4001", "no fill");
    }

    public static void post(Runnable callback) {
        handler.post(callback);
    }
}
