/*
 * Fetches the device's Google advertising ID on a background coroutine and keeps it in memory for
 * other code to read. fetchAdvertisingId returns at once, so getAdvertisingId returns an empty
 * string until the lookup has finished.
 */
package app.stats

import com.blankj.utilcode.util.Utils
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import app.core.AppState
import StringTable.StringDecoder
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Google Advertising ID Helper
 */
object AdvertisingIdHelper {
    private val key = StringDecoder.decode("", "")

    /**
     * Stays empty until a lookup returns a non-null ID, and is never cleared afterwards.
     */
    private var advertisingId = ""

    private fun setAdvertisingId(id: String) {
        advertisingId = id
    }
    fun getAdvertisingId(): String {
        return advertisingId
    }

    /**
     * 获取advertisingId
     */
    fun fetchAdvertisingId() {
        try {
            GlobalScope.launch {
                // The Play Services lookup blocks, so it runs on the IO dispatcher rather than on
                // the caller's thread.
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                    try {
                        val adInfo: AdvertisingIdClient.Info = AdvertisingIdClient.getAdvertisingIdInfo(Utils.getApp())
                        // limitAdTrackingEnabled: true表示用户限制广告跟踪，false表示允许
                        // 无论是否限制追踪，都使用这个ID；但限制追踪时的全零ID不作为用户ID
                        val id = adInfo.id
                        if (id != null) {
                            setAdvertisingId(id)
                            // The local copy keeps any non-null ID, but AppState only receives an
                            // ID that still has characters after stripping '0' and '-'. An ID made
                            // only of zeros and dashes trims to empty and is not forwarded.
                            if (id.trim('0', '-').isNotEmpty()) AppState.setAdvertisingId(id)
                        }
                    } catch (e: Exception) {
                        // A failed lookup is only printed, and any earlier value stays in place.
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
