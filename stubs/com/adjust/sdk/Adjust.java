/*
 * Stand-in for the Adjust attribution SDK (v4 API; not served by any registry here). Called members
 * only: onCreate gives this install an Adjust id and reports its attribution to the app's listener
 * on the main looper; events, ad revenue and session parameters are kept in memory in order.
 */
package com.adjust.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Adjust {
    public static final List<AdjustEvent> trackedEvents = new CopyOnWriteArrayList<>();
    public static final List<AdjustAdRevenue> trackedAdRevenues = new CopyOnWriteArrayList<>();
    public static final Map<String, String> sessionCallbackParameters = new ConcurrentHashMap<>();

    private static AdjustConfig config;
    private static String adid;
    private static boolean resumed;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        // Gives an adid at once with no server; in the real SDK getAdid returns null until the
        // backend has sent one, and attribution also waits for the server.
        adid = UUID.randomUUID().toString().replace("-", "");
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.adid = adid;
        OnAttributionChangedListener listener = adjustConfig.onAttributionChangedListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAttributionChanged(attribution));
        }
    }

    public static String getAdid() {
        return adid;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public static void trackEvent(AdjustEvent event) {
        if (config != null) {
            trackedEvents.add(event);
        }
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        if (config != null) {
            trackedAdRevenues.add(adRevenue);
        }
    }
}
