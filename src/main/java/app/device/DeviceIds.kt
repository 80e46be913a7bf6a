/*
 * Reads the platform's ANDROID_ID through the content resolver, returning "" when the platform
 * gives null.
 */
package app.device

import android.content.Context
import android.provider.Settings

/** The device id sent at login and when the device is bound to the user. */
object DeviceIds {
    @JvmStatic
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
