/*
 * Entry point: the app builds an SmOption, passes it with a context to create, and later reads
 * getDeviceId. create fills the static state the other classes read (RequestTask's context and
 * version, and smOption) before it starts the caches and the id refresh, so they find it set when
 * they first run. The server id callback is kept in a volatile static for the code that reports
 * the server's id.
 */
package com.ishumei.smantifraud;

import android.content.Context;

import com.ishumei.cache.ConfigCache;
import com.ishumei.deviceid.DeviceIdCache;
import com.ishumei.deviceid.DeviceIdManager;
import com.ishumei.deviceid.SdkCore.RequestTask;

/**
 * The device-fingerprint SDK's facade: the app sets its options, starts it once with create and
 * reads the device id that its server requests carry.
 */
public final class SmAntiFraud {
    /** Setting that points the SDK at a device-id server (the stand-in); it replaces the option's url. */
    public static final String URL_PROPERTY = "ishumei.url";

    /**
     * Volatile, so every thread sees the options create stored; null until create runs.
     */
    public static volatile SmOption smOption;
    private static volatile IServerSmidCallback serverIdCallback;

    private SmAntiFraud() {
    }

    /**
     * Replaces any earlier callback; null clears it.
     */
    public static void registerServerIdCallback(IServerSmidCallback callback) {
        serverIdCallback = callback;
    }

    public static IServerSmidCallback getServerIdCallback() {
        return serverIdCallback;
    }

    // What the SDK's singletons read is set before any of them first runs: context, version, options.
    public static synchronized void create(Context context, SmOption option) {
        // Null input returns without changing anything, so a later call with both set still starts
        // the SDK. The method is synchronized, so two calls never interleave, and a second call
        // redoes the whole setup.
        if (context == null || option == null) {
            return;
        }
        // The application context is kept, so the static field holds no activity. A context that
        // has none is used as given.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        RequestTask.appContext = appContext;
        try {
            // The app's own version name becomes the option's version; on any failure the version
            // stays as it was, possibly null.
            option.version = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        // Copied after the lookup, so sdkVersion matches whatever version the option ends up with.
        RequestTask.sdkVersion = option.version;
        // A non-empty system property replaces the url the app set; an empty or absent one keeps
        // it.
        String url = System.getProperty(URL_PROPERTY);
        if (url != null && !url.isEmpty()) {
            option.setUrl(url);
        }
        // Stored only after the url and version are final, so readers of smOption see them set.
        smOption = option;
        // Order matters: the cache, the config and the refresh all run after smOption and the
        // context are set.
        DeviceIdCache.getInstance().init(option.appId, option.organization);
        ConfigCache.getInstance().setOption(option);
        DeviceIdManager.getInstance().refresh();
    }

    public static String getDeviceId() {
        return DeviceIdManager.getInstance().getDeviceId();
    }

    /**
     * Plain setters for the app; the getters read the same fields, and create also writes version.
     */
    public static class SmOption {
        private String url;
        private String organization;
        private String appId;
        private String publicKey;
        private String version;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public String getUrl() {
            return url;
        }

        /** The organization is the partner the config requests are made for. */
        public String getPartnerId() {
            return organization;
        }

        /** The config requests are signed with the app's public key. */
        public String getDeviceToken() {
            return publicKey;
        }

        public String getAppId() {
            return appId;
        }

        /** The fingerprint requests are signed with the app's public key. */
        public String getAppKey() {
            return publicKey;
        }

        public String getPublicKey() {
            return publicKey;
        }

        /** Extra ids an app may tie to the device; the app sets none. */
        public String getFirstId() {
            return null;
        }

        public String getSecondId() {
            return null;
        }

        public String getVersion() {
            return version;
        }

        /**
         * Always true, so RequestTask schedules every request.
         */
        public boolean isEnabled() {
            return true;
        }

        public boolean isDebug() {
            return false;
        }

        public boolean shouldRefreshConfig() {
            return true;
        }
    }

    public interface IServerSmidCallback {
        void onSuccess(String smId);

        void onError(int code);
    }

    public interface IDeviceIdCallback {
        void onResult(String deviceId);
    }
}
