/*
 * Exposes the device model, manufacturer and SDK level from Build, each read on first access and
 * then cached.
 */
package app.core

import android.os.Build

object DeviceInfo {
    private val modelLazy = lazy { Build.MODEL }
    private val manufacturerLazy = lazy { Build.MANUFACTURER }
    private val sdkVersionLazy = lazy { Build.VERSION.SDK_INT }

    val model: String by modelLazy
    val manufacturer: String by manufacturerLazy
    val sdkVersion: Int by sdkVersionLazy
}
