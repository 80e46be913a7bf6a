package com.ishumei.deviceid2;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.ishumei.deviceid.SdkCore;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoCollector {
    private static final long timeoutMs = 150;
    private Context context;
    private DeviceIdProvider reader;

    // Picks the id reader matching the device manufacturer
    private DeviceIdProvider getReader() {
        Context context = this.context;
        if (context == null) {
            return null;
        }
        String lowerCase = Build.MANUFACTURER.toLowerCase();
        if (lowerCase.contains(StringTable.StringDecoder.decode("", ""))) {
            return new ServiceIdProvider(this.context);
        }
        if (lowerCase.contains(StringTable.StringDecoder.decode("", ""))) {
            return new VendorIdReaderE(this.context);
        }
        if (lowerCase.contains(StringTable.StringDecoder.decode("", ""))) {
            return new VendorIdReaderA(this.context);
        }
        if (lowerCase.contains(StringTable.StringDecoder.decode("", ""))) {
            return new CursorIdProvider(this.context);
        }
        if (lowerCase.contains(StringTable.StringDecoder.decode("", ""))) {
            return new ProviderClientIdProvider(this.context);
        }
        if (lowerCase.contains(StringTable.StringDecoder.decode("", ""))) {
            return new VendorIdReaderB(this.context);
        }
        if (lowerCase.contains(StringTable.StringDecoder.decode("", ""))) {
            return new VendorIdReaderC(this.context);
        }
        if (lowerCase.contains(StringTable.StringDecoder.decode("", ""))) {
            return new VendorIdReaderD(this.context);
        }
        if (lowerCase.contains(StringTable.StringDecoder.decode("", ""))) {
            return new ContentProviderIdReader(this.context);
        }
        if (lowerCase.contains(StringTable.StringDecoder.decode("", ""))) {
            return new ReflectiveIdReader(this.context);
        }
        if (lowerCase.contains(StringTable.StringDecoder.decode("", ""))) {
            return new ServiceIdReader(this.context);
        }
        return null;
    }

    public DeviceInfoCollector() {
    }

    public DeviceInfoCollector(Context context2) {
        this.context = context2;
        this.reader = getReader();
    }

    public static Map<String, Integer> getBatteryInfo() {
        Map<String, Integer> hashMap = new HashMap<>();
        Context context2 = SdkCore.RequestTask.appContext;
        if (context2 == null) {
            return hashMap;
        }
        try {
            Intent registerReceiver = context2.registerReceiver(null, new IntentFilter(StringTable.StringDecoder.decode("", "")));
            if (registerReceiver != null) {
                int intExtra = registerReceiver.getIntExtra(StringTable.StringDecoder.decode("", ""), 0);
                int intExtra2 = registerReceiver.getIntExtra(StringTable.StringDecoder.decode("", ""), 0);
                int intExtra3 = registerReceiver.getIntExtra(StringTable.StringDecoder.decode("", ""), 100);
                int intExtra4 = registerReceiver.getIntExtra(StringTable.StringDecoder.decode("", ""), 0);
                int intExtra5 = registerReceiver.getIntExtra(StringTable.StringDecoder.decode("", ""), 0);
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
