/*
 * Collects the telephony manager's network and SIM country codes, operator and operator name into
 * a JSON string, adding the carrier id on Android P and later. Any failure, such as the service
 * being missing or of another type, prints the stack trace and returns an empty string.
 */
package app.core

import android.os.Build
import android.telephony.TelephonyManager
import com.blankj.utilcode.util.Utils
import org.json.JSONObject
import StringTable.StringDecoder

object SimInfoProvider {
    private val tag: String = StringDecoder.decode("", "")

    fun getSimInfo(): String {
        return try {
            val json = JSONObject()
            val tm = Utils.getApp()
                .getSystemService(StringDecoder.decode("", "")) as TelephonyManager

            json.put(
                StringDecoder.decode("", ""),
                "${tm.networkCountryIso}"
            )
            json.put(
                StringDecoder.decode("", ""),
                "${tm.simCountryIso}"
            )
            
            // simCarrierId exists only from API 28, so devices older than that leave this key out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                json.put(
                    StringDecoder.decode("", ""),
                    "${tm.simCarrierId}"
                )
            }
            
            json.put(
                StringDecoder.decode("", ""),
                "${tm.simOperator}"
            )
            json.put(
                StringDecoder.decode("", ""),
                "${tm.simOperatorName}"
            )
            json.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
