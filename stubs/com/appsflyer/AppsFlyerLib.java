/*
 * Stand-in for the AppsFlyer attribution SDK (not served by any registry here). Called members
 * only: start reports success and then this install's conversion data to the listener given to
 * init, on the main looper; with no attribution service, an install is organic.
 */
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private boolean debugLog;
    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private long installTime;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        // installTime lives only in memory here, so each new process reports a first launch, while
        // the SDK keeps it across launches and reports is_first_launch true just once.
        boolean firstLaunch = installTime == 0;
        if (firstLaunch) {
            installTime = System.currentTimeMillis();
        }
        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_status", "Organic");
        conversionData.put("install_time", installTime);
        conversionData.put("is_first_launch", firstLaunch);
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (listener != null) {
                listener.onSuccess();
            }
            if (conversionListener != null) {
                conversionListener.onConversionDataSuccess(conversionData);
            }
        });
    }
}
