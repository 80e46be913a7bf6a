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
        String str = "";
        try (Cursor query = this.context.getContentResolver().query(Uri.parse(StringTable.StringDecoder.decode("", "")), null, null, new String[]{StringTable.StringDecoder.decode("", "")}, null)) {
            if (query != null) {
                query.moveToFirst();
                int columnIndex = query.getColumnIndex(StringTable.StringDecoder.decode("", ""));
                String string = columnIndex >= 0 ? query.getString(columnIndex) : "";
                str = string;
            }
        } catch (Throwable unused) {
        }
        return str;
    }
}
