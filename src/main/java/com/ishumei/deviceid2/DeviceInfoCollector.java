/*
 * Picks one device-id reader per instance by matching the lower-cased Build.MANUFACTURER against a
 * fixed list of substrings. getId hands that reader the 150 ms value through readId(long). Only
 * the constructor that takes a Context sets a reader; the no-argument constructor leaves it null,
 * so getId then returns an empty string. getBatteryInfo is static and separate: it reads the
 * sticky battery broadcast through the application context held in SdkCore.RequestTask and copies
 * five of its values into a map.
 */
package com.ishumei.deviceid2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ishumei.deviceid.SdkCore;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoCollector {
    /**
     * Passed unchanged to readId(long) on every getId call.
     */
    private static final long timeoutMs = 150;
    private Context context;
    private DeviceIdProvider reader;

    // Picks the id reader matching the device manufacturer
    private DeviceIdProvider getReader() {
        Context context = this.context;
        if (context == null) {
            return null;
        }
        // The checks run top to bottom and the first match wins, so a manufacturer string
        // containing two keys gets the reader listed earlier. An unmatched manufacturer yields
        // null, which getId turns into an empty string.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains(StringTable.StringDecoder.decode("", ""))) {
            return new ServiceIdProvider(this.context);
        }
        if (manufacturer.contains(StringTable.StringDecoder.decode("", ""))) {
            return new VendorIdReaderE(this.context);
        }
        if (manufacturer.contains(StringTable.StringDecoder.decode("", ""))) {
            return new VendorIdReaderA(this.context);
        }
        if (manufacturer.contains(StringTable.StringDecoder.decode("", ""))) {
            return new CursorIdProvider(this.context);
        }
        if (manufacturer.contains(StringTable.StringDecoder.decode("", ""))) {
            return new ProviderClientIdProvider(this.context);
        }
        if (manufacturer.contains(StringTable.StringDecoder.decode("", ""))) {
            return new VendorIdReaderB(this.context);
        }
        if (manufacturer.contains(StringTable.StringDecoder.decode("", ""))) {
            return new VendorIdReaderC(this.context);
        }
        if (manufacturer.contains(StringTable.StringDecoder.decode("", ""))) {
            return new VendorIdReaderD(this.context);
        }
        if (manufacturer.contains(StringTable.StringDecoder.decode("", ""))) {
            return new ContentProviderIdReader(this.context);
        }
        if (manufacturer.contains(StringTable.StringDecoder.decode("", ""))) {
            return new ReflectiveIdReader(this.context);
        }
        if (manufacturer.contains(StringTable.StringDecoder.decode("", ""))) {
            return new ServiceIdReader(this.context);
        }
        return null;
    }

    /**
     * Leaves context and reader null, so getId on an instance built this way always returns an
     * empty string.
     */
    public DeviceInfoCollector() {
    }

    public DeviceInfoCollector(Context context) {
        this.context = context;
        // The reader is chosen once, at construction. A null context gives a null reader.
        this.reader = getReader();
    }

    public static Map<String, Integer> getBatteryInfo() {
        Map<String, Integer> hashMap = new HashMap<>();
        Context context = SdkCore.RequestTask.appContext;
        if (context == null) {
            return hashMap;
        }
        try {
            // Registering a null receiver subscribes to nothing. It only returns the last sticky
            // broadcast matching the filter, or null if none has been sent.
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(StringTable.StringDecoder.decode("", "")));
            if (batteryStatus != null) {
                // Each extra falls back to 0 when absent, except the third, which falls back to
                // 100.
                int intExtra = batteryStatus.getIntExtra(StringTable.StringDecoder.decode("", ""), 0);
                int intExtra2 = batteryStatus.getIntExtra(StringTable.StringDecoder.decode("", ""), 0);
                int intExtra3 = batteryStatus.getIntExtra(StringTable.StringDecoder.decode("", ""), 100);
                int intExtra4 = batteryStatus.getIntExtra(StringTable.StringDecoder.decode("", ""), 0);
                int intExtra5 = batteryStatus.getIntExtra(StringTable.StringDecoder.decode("", ""), 0);
                // The five entries are stored only when the broadcast was found. Otherwise, or on
                // an exception, the caller gets an empty map.
                hashMap.put(StringTable.StringDecoder.decode("", ""), Integer.valueOf(intExtra));
                hashMap.put(StringTable.StringDecoder.decode("", ""), Integer.valueOf(intExtra2));
                hashMap.put(StringTable.StringDecoder.decode("", ""), Integer.valueOf(intExtra3));
                hashMap.put(StringTable.StringDecoder.decode("", ""), Integer.valueOf(intExtra4));
                hashMap.put(StringTable.StringDecoder.decode("", ""), Integer.valueOf(intExtra5));
            }
        } catch (Exception unused) {
        }
        return hashMap;
    }

    public final String getId() {
        DeviceIdProvider deviceIdProvider = this.reader;
        if (deviceIdProvider == null) {
            return "";
        }
        return deviceIdProvider.readId(timeoutMs);
    }
}
