/*
 * Stand-in for ByteDance's AppLog analytics SDK (not served by any registry here). Called members
 * only: init generates the device ids and reports them to the data observers; events and profile
 * values are kept in memory in the order they came, where the start command and tests can read them.
 */
package com.bytedance.applog;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLog {
    /** Events sent, each as {"event": name, "params": {...}}. */
    public static final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public static final JSONObject profile = new JSONObject();

    private static final List<IDataObserver> observers = new CopyOnWriteArrayList<>();
    private static InitConfig config;
    /** Set by the SDK's setUserUniqueID, which the app never calls. */
    private static String userUniqueId;
    private static String did;
    private static String iid;
    private static String ssid;

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        // Fresh random ids on every init here, while the SDK keeps its device id across launches.
        did = UUID.randomUUID().toString();
        iid = UUID.randomUUID().toString();
        ssid = UUID.randomUUID().toString();
        for (IDataObserver observer : observers) {
            observer.onIdLoaded(did, iid, ssid);
            observer.onRemoteIdGet(true, null, did, "", iid, "", ssid);
        }
    }

    public static void addDataObserver(IDataObserver observer) {
        observers.add(observer);
    }

    public static String getDid() {
        return did;
    }

    public static String getSsid() {
        return ssid;
    }

    public static String getUserUniqueID() {
        return userUniqueId;
    }

    /**
     * Events only stay in this list here, while the SDK sends them to its server.
     */
    public static void onEventV3(String event, JSONObject params) {
        try {
            events.add(new JSONObject().put("event", event).put("params", params == null ? new JSONObject() : params));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void onEventV3(String event, Bundle params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            try {
                for (String key : params.keySet()) {
                    json.put(key, params.get(key));
                }
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        onEventV3(event, json);
    }

    public static void profileSet(JSONObject values) {
        List<String> keys = new ArrayList<>();
        values.keys().forEachRemaining(keys::add);
        try {
            for (String key : keys) {
                profile.put(key, values.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
