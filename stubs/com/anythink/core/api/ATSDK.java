/*
 * Stand-in for the TopOn (AnyThink) SDK (not served here): called members only, no network, no ad screen.
 */
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public class ATSDK {
    public static final int PERSONALIZED = 0;
    public static final int NONPERSONALIZED = 1;

    /**
     * Empty here; the real call initializes the SDK.
     */
    public static void init(Context context, String appId, String appKey) {
    }

    public static void initCustomMap(Map<String, Object> map) {
    }

    public static void setGDPRUploadDataLevel(Context context, int level) {
    }
}
