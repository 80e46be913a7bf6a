/*
 * Collects named facts into an insertion-ordered map that InfoBuilder wraps in a JSONObject. The
 * named setters and the InfoSink ones all go through put, so each fact sits under a fixed key and
 * a null never enters the map. Setting a key again replaces its value in place. getDeviceId reads
 * back whatever was put under deviceId.
 */
package com.ishumei.deviceid;

import java.util.LinkedHashMap;
import java.util.Map;

/** Facts about the device and app, named as their setters; Codec.serialize turns them into JSON. */
public final class DeviceInfo implements InfoSink {
    /**
     * Keeps the order in which facts were first put, for anyone iterating values().
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * Returns the live map, not a copy, so changes made through it show up here.
     */
    public Map<String, Object> values() {
        return values;
    }

    public void put(String name, Object value) {
        // A null is dropped rather than stored, so a fact that could not be read is left out, and
        // any earlier value under that name stays.
        if (value != null) {
            values.put(name, value);
        }
    }

    public String getDeviceId() {
        Object id = values.get("deviceId");
        // Any stored type is turned into text; null when no device id was set.
        return id == null ? null : id.toString();
    }

    public void setStackTrace(String value) { put("stackTrace", value); }

    public void setAppId(String value) { put("appId", value); }

    public void setAppVersion(String value) { put("appVersion", value); }

    public void setOrgId(String value) { put("orgId", value); }

    public void setOsVersion(String value) { put("osVersion", value); }

    public void setModel(String value) { put("model", value); }

    public void setFirstId(String value) { put("firstId", value); }

    public void setSecondId(String value) { put("secondId", value); }

    public void setDeviceId(String value) { put("deviceId", value); }

    public void setFileId(String value) { put("fileId", value); }

    /**
     * The InfoSink setters are how DeviceIdCache fills this object with the id found in each
     * store.
     */
    @Override
    public void setAnyId(String value) { put("anyId", value); }

    @Override
    public void setHashedPackageId(String value) { put("hashedPackageId", value); }

    @Override
    public void setEncryptedFileWriterId(String value) { put("encryptedFileWriterId", value); }

    @Override
    public void setFallbackId(String value) { put("fallbackId", value); }

    @Override
    public void setDefaultPathId(String value) { put("defaultPathId", value); }

    @Override
    public void setPackagePrefsId(String value) { put("packagePrefsId", value); }

    @Override
    public void setEncryptedFileReaderId(String value) { put("encryptedFileReaderId", value); }
}
