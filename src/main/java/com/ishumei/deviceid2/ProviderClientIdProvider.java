/*
 * Fetches a device id by acquiring a client for one content-provider URI and invoking a named call
 * method on it. The returned string is accepted only when the reply bundle's status integer equals
 * 0. A missing client, a non-zero status, or any exception leaves the empty string as the result.
 */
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
        String id = "";
        Uri uri = Uri.parse(StringTable.StringDecoder.decode("", ""));
        try {
            ContentProviderClient client = this.context.getContentResolver().acquireContentProviderClient(uri);
            BaseBundle bundle = null;
            if (client != null) {
                try {
                    bundle = client.call(StringTable.StringDecoder.decode("", ""), null, null);
                } finally {
                    // Runs in finally so the client is freed even if call throws. close exists
                    // only from API 24 (N), so older releases use release.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.close();
                    } else {
                        client.release();
                    }
                }
            }
            // A missing bundle and a missing status key both map to -1, so only an explicit 0
            // reads the id. The id can still be null if its key is absent from the bundle.
            if ((bundle != null ? bundle.getInt(StringTable.StringDecoder.decode("", ""), -1) : -1) == 0) {
                id = bundle.getString(StringTable.StringDecoder.decode("", ""));
            }
        } catch (Exception unused) {
        }
        return id;
    }
}
