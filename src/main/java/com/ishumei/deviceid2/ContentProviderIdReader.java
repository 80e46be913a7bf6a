/*
 * Reads a device identifier from a content provider by querying a fixed URI through the context's
 * resolver and taking one named column of the first row; with no resolver or no cursor it returns
 * an empty string.
 */
package com.ishumei.deviceid2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ContentProviderIdReader extends DeviceIdProvider {

    private Context context;

    ContentProviderIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String getDeviceId() {
        Uri uri = Uri.parse(StringTable.StringDecoder.decode("",""));
        ContentResolver contentResolver = context.getContentResolver();
        String deviceId = "";

        if (contentResolver == null) {
            return deviceId;
        }

        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToNext();
                deviceId = cursor.getString(cursor.getColumnIndex(StringTable.StringDecoder.decode("","")));
            } finally {
                // Closing in finally releases the cursor even when reading the column throws,
                // though that exception still reaches the caller.
                cursor.close();
            }
        }
        return deviceId;
    }
}
