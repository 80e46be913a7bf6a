/*
 * Builds a JSON error report for a caught throwable. buildReport asks buildBaseInfo for a
 * DeviceInfo holding build, option and cached device identifiers, attaches a shortened stack
 * trace, serializes and Base64-encodes it, and puts it beside other fields in a JSON object. The
 * single instance is made on first use through a holder class and keeps the SmOption reference
 * seen then, so a later reassignment of SmAntiFraud.smOption is not picked up.
 */
package com.ishumei.cache;

import android.os.Build;

import com.ishumei.deviceid.DeviceIdCache;
import com.ishumei.deviceid.DeviceInfo;
import com.ishumei.smantifraud.SmAntiFraud;
import com.ishumei.util.Codec;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

import StringTable.StringDecoder;

public final class ErrorReporter {

    private SmAntiFraud.SmOption smOption;

    private ErrorReporter() {
        smOption = SmAntiFraud.smOption;
    }

    /**
     * The holder class is initialised on the first call here, so creation is lazy and relies on
     * the JVM's class-initialisation locking.
     */
    public static ErrorReporter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Any failure while building is caught and the caught throwable's toString is returned
     * instead, so callers always get a string but cannot assume it is JSON.
     */
    public final String buildReport(Throwable throwable) {
        try {
            DeviceInfo baseInfo = buildBaseInfo();
            baseInfo.setStackTrace(getStackTrace(throwable));
            String bizInfoStr = Codec.serialize(baseInfo).toString();
            // getBytes uses the platform default charset before encoding.
            bizInfoStr = Codec.encodeBase64(bizInfoStr.getBytes());
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode("", ""), baseInfo.getDeviceId());
            json.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            json.put(StringDecoder.decode("", ""), smOption.getSecondId());
            json.put(StringDecoder.decode("", ""), 1);
            json.put(StringDecoder.decode("", ""), bizInfoStr);
            json.put(StringDecoder.decode("", ""), "");
            json.put(StringDecoder.decode("", ""), "");
            return json.toString();
        } catch (Throwable t) {
            return t.toString();
        }
    }

    private DeviceInfo buildBaseInfo() {
        DeviceInfo bizInfo = new DeviceInfo();
        bizInfo.setAppId(StringDecoder.decode("", ""));
        bizInfo.setAppVersion(StringDecoder.decode("", ""));
        bizInfo.setOrgId(StringDecoder.decode("", ""));
        bizInfo.setOsVersion(Build.VERSION.RELEASE);
        bizInfo.setModel(Build.MODEL);
        bizInfo.setFirstId(this.smOption.getFirstId());
        bizInfo.setSecondId(this.smOption.getSecondId());
        // The same package id is also written as a top-level field of the report.
        bizInfo.setDeviceId(DeviceIdCache.getInstance().getPackageId());
        bizInfo.setFileId(DeviceIdCache.getInstance().getFileId());
        bizInfo.setAnyId(DeviceIdCache.getInstance().getAnyId());
        return bizInfo;
    }

    // Prints the throwable and each of its causes, cut to at most 4096 characters.
    private static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            Throwable cause = throwable;
            do {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            } while (cause != null);
            pw.close();
            String result = sw.toString();
            if (result.length() <= 4096) {
                return result;
            } else {
                return result.substring(0, 4096);
            }
        } catch (Exception e) {
            // An empty trace lets the report still be built when printing fails.
            return "";
        }
    }

    private static final class SingletonHolder {
        private static final ErrorReporter instance = new ErrorReporter();

        private SingletonHolder() {
            super();
        }
    }
}
