/*
 * Stand-in for the maker's lifecycle SDK (see ForegroundUtil): it keeps the time the app started
 * and the user-lifecycle settings the app hands it.
 */
package com.cherry.coresdk.gamecash.lifecycle;

import app.sdk.init.SdkInitializer;

public final class GameLifecycle {
    private static long startTime;
    private static SdkInitializer.SdkConfig.UserLifeConfig userLifeConfig;

    private GameLifecycle() {
    }

    static void markStart() {
        startTime = System.currentTimeMillis();
    }

    public static void setUserLifeConfig(SdkInitializer.SdkConfig.UserLifeConfig config) {
        userLifeConfig = config;
    }

    /** The time the app started, in milliseconds. */
    public static long currentTime() {
        return startTime;
    }
}
