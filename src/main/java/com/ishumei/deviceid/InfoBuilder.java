/*
 * Gathers build properties, app facts and probe results into two DeviceInfo maps, and returns them
 * as one JSON text under the keys "device" and "state". Each probe runs through probe, which drops
 * its fact on any Throwable, so one failing source never stops the rest; only a failure outside
 * the probes gives "". The maker id is cached in the single instance, so later builds reuse the
 * first read. The package name and the maker id come from RequestTask.appContext, which
 * SmAntiFraud.create sets.
 */
package com.ishumei.deviceid;

import android.content.Context;
import android.os.Build;

import com.ishumei.appsignature.AppSignatureUtil;
import com.ishumei.appsignature.DeviceEnvironment;
import com.ishumei.deviceid.SdkCore.RequestTask;
import com.ishumei.deviceid2.DeviceInfoCollector;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Builds the device fingerprint from the SDK's probes. "device" holds what stays the same on one
 * device and app install, "state" what changes (battery, ids kept so far). flags: bit 0 = debug,
 * bit 1 = the server config is off, so the probes it governs are left out.
 */
public final class InfoBuilder {
    /**
     * The flags combine bitwise: 3 means debug with the config off.
     */
    public static final int FLAG_DEBUG = 1;
    public static final int FLAG_CONFIG_DISABLED = 2;
    private static final InfoBuilder INSTANCE = new InfoBuilder();
    /**
     * Guarded by the instance lock in vendorId; stays null until the first read.
     */
    private String vendorId;

    private InfoBuilder() {
    }

    public static InfoBuilder getInstance() {
        return INSTANCE;
    }

    /** The id another copy of the SDK left on this device, if any. */
    public String buildDefault() {
        // Only reads the cache; no probe runs here.
        return DeviceIdCache.getInstance().getAnyId();
    }

    public String build(int flags) {
        try {
            // Build values go in directly, and put skips any that are null.
            DeviceInfo device = new DeviceInfo();
            device.setOsVersion(Build.VERSION.RELEASE);
            device.setModel(Build.MODEL);
            device.put("brand", Build.BRAND);
            device.put("manufacturer", Build.MANUFACTURER);
            device.put("product", Build.PRODUCT);
            device.put("buildFingerprint", Build.FINGERPRINT);
            device.put("sdkInt", Build.VERSION.SDK_INT);
            // Without a context, the package name is left out.
            Context context = RequestTask.appContext;
            if (context != null) {
                device.put("packageName", context.getPackageName());
            }
            probe(device, "appPackage", AppSignatureUtil::getPackageName);
            probe(device, "appVersion", AppSignatureUtil::getVersionName);
            probe(device, "targetSdk", AppSignatureUtil::getTargetSdkVersion);
            probe(device, "debuggable", AppSignatureUtil::isDebuggable);
            // A failure while reading or parsing the signature info drops only this fact.
            probe(device, "signature", () -> new JSONObject(AppSignatureUtil.getSignatureInfo()));
            probe(device, "certificate", () -> AppSignatureUtil.getCertificateSubject(AppSignatureUtil.getFirstSignature()));
            probe(device, "environment", () -> DeviceEnvironment.describe(Build.PRODUCT, Build.HARDWARE));
            probe(device, "vendorId", this::vendorId);
            // Example: flags 2 skips the five collector probes below, while flags 0 or 1 runs
            // them.
            if ((flags & FLAG_CONFIG_DISABLED) == 0) {
                probe(device, "permissions", com.ishumei.appsignature.DeviceInfoCollector::getPermissionFlags);
                probe(device, "dexInjection", com.ishumei.appsignature.DeviceInfoCollector::isDexInjectionPresent);
                probe(device, "markerFile", com.ishumei.appsignature.DeviceInfoCollector::hasMarkerFile);
                probe(device, "services", () -> json(com.ishumei.appsignature.DeviceInfoCollector.getRunningServiceProcesses()));
                probe(device, "nativeMethods", () -> json(com.ishumei.appsignature.DeviceInfoCollector.findNativeMethods()));
            }

            DeviceInfo state = new DeviceInfo();
            // Map results go through json, so a null map becomes null and put leaves the fact out.
            probe(state, "battery", () -> json(DeviceInfoCollector.getBatteryInfo()));
            try {
                // Any Exception is dropped here, outside probe, so state still goes out with the
                // battery fact.
                DeviceIdCache.getInstance().fillInfo(state);
            } catch (Exception ignored) {
                // the stores are not set up before SmAntiFraud.create
            }
            // Stored as the number 1, and only when bit 0 is set.
            if ((flags & FLAG_DEBUG) != 0) {
                state.put("debug", 1);
            }

            JSONObject fingerprint = new JSONObject();
            // A JSONException while building the result goes to the outer catch, and the whole
            // build gives "".
            fingerprint.put("device", new JSONObject(device.values()));
            fingerprint.put("state", new JSONObject(state.values()));
            return fingerprint.toString();
        } catch (Exception e) {
            // Callers get an empty string, never null, when the build fails outside the probes.
            return "";
        }
    }

    // The maker id is read once: its reader may wait on a vendor service.
    private synchronized String vendorId() {
        // The check and the set run under the lock, so concurrent builds do not read the maker id
        // twice. A null result leaves the field null, so the next call reads again.
        if (vendorId == null) {
            vendorId = new DeviceInfoCollector(RequestTask.appContext).getId();
        }
        return vendorId;
    }

    private static Object json(Map<String, ?> map) {
        // Wraps a probe's map result; null passes through, so the fact is dropped.
        return map == null ? null : new JSONObject(map);
    }

    private static void probe(DeviceInfo info, String name, Callable<Object> probe) {
        try {
            // Throwable is caught, not just Exception, so errors such as a missing platform method
            // also only drop the fact.
            info.put(name, probe.call());
        } catch (Throwable ignored) {
            // a probe that fails leaves its fact out
        }
    }
}
