/*
 * Stand-in for the maker's lifecycle SDK (com.cherry.coresdk, not public). Called members only: it
 * counts the app's started activities to tell whether the app is in the foreground.
 */
package com.cherry.coresdk.gamecash.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;

public final class ForegroundUtil {
    private static int startedActivities;
    private static boolean registered;

    private ForegroundUtil() {
    }

    public static synchronized void init() {
        if (registered) {
            return;
        }
        registered = true;
        GameLifecycle.markStart();
        Utils.getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static boolean isForeground() {
        return startedActivities > 0;
    }
}
