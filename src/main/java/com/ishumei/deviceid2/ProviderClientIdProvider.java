package com.ishumei.deviceid2;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;

public final class ProviderClientIdProvider extends DeviceIdProvider {
    private final Context context;

    ProviderClientIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        String str = "";
        Uri parse = Uri.parse(StringTable.StringDecoder.decode("", ""));
        try {
            int i = Build.VERSION.SDK_INT;
            ContentProviderClient acquireContentProviderClient = this.context.getContentResolver().acquireContentProviderClient(parse);
            BaseBundle bundle = null;
            if (acquireContentProviderClient != null) {
                try {
                    bundle = acquireContentProviderClient.call(StringTable.StringDecoder.decode("", ""), null, null);
                } finally {
                    if (i >= 24) {
                        acquireContentProviderClient.close();
                    } else {
                        acquireContentProviderClient.release();
                    }
                }
            }
            if ((bundle != null ? bundle.getInt(StringTable.StringDecoder.decode("", ""), -1) : -1) == 0) {
                str = bundle.getString(StringTable.StringDecoder.decode("", ""));
            }
        } catch (Exception unused) {
        }
        return str;
    }
}
