/*
 * Obtains a device identifier by loading a class by name, creating it with its no-argument
 * constructor and invoking a method that takes a Context; any reflection or invocation failure
 * yields an empty string.
 */
package com.ishumei.deviceid2;

import android.content.Context;

import java.lang.reflect.Method;

public final class ReflectiveIdReader extends DeviceIdProvider {
    private Context context;

    ReflectiveIdReader(Context context) {
        this.context = context;
    }

    @Override
    public final String getDeviceId() {
        try {
            Class<?> providerClass = Class
                    .forName(StringTable.StringDecoder.decode("",""));
            Object obj = providerClass.newInstance();

            Method getter = providerClass.getMethod(StringTable.StringDecoder.decode("",""), Context.class);
            return (String) getter.invoke(obj, context);
        } catch (Exception ignore) {
        }

        return "";
    }
}
