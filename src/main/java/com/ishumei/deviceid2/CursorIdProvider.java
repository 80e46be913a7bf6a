/*
 * Reads a device id by querying a content provider and taking one named column from the first row.
 * It returns an empty string if there is no cursor, no such column, or anything throws.
 */
package com.ishumei.deviceid2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class CursorIdProvider extends DeviceIdProvider {
    private Context context;

    CursorIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        String id = "";
        try (Cursor cursor = this.context.getContentResolver().query(Uri.parse(StringTable.StringDecoder.decode("", "")), null, null, new String[]{StringTable.StringDecoder.decode("", "")}, null)) {
            if (cursor != null) {
                // The result of moveToFirst is not checked. On an empty cursor, getString throws,
                // and the catch below keeps the empty result.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(StringTable.StringDecoder.decode("", ""));
                // A negative index means the column is absent, so the empty string is kept and
                // nothing is read.
                id = columnIndex >= 0 ? cursor.getString(columnIndex) : "";
            }
        } catch (Throwable unused) {
        }
        return id;
    }
}
