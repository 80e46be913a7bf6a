/*
 * With no override, the base getDeviceId applies and every read returns "". The context is unused.
 */
package com.ishumei.deviceid2;

import android.content.Context;

/**
 * A maker's id reader whose source (service, provider or class name) the SDK does not show: it
 * reads nothing, so DeviceIdProvider gives "".
 */
public final class VendorIdReaderC extends DeviceIdProvider {
    VendorIdReaderC(Context context) {
    }
}
