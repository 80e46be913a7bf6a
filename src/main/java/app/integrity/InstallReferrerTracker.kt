package app.integrity

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import app.analytics.EventQueue
import app.data.AppContextHolder
import app.data.LocalStorage
import StringTable.StringDecoder

/**
 * Install Referrer 拉取与非自然量过滤。
 */
object InstallReferrerTracker {

    @JvmField
    val referrerMarker: String = StringDecoder.decode("", "")
    @JvmField
    val sourceOne: String = StringDecoder.decode("", "")
    @JvmField
    val sourceTwo: String = StringDecoder.decode("", "")
    @JvmField
    val sourceThree: String = StringDecoder.decode("", "")

    @JvmStatic
    fun isNonOrganicInstall(): Boolean {
        val storedSource = LocalStorage.getString(StringDecoder.decode("", ""))
        if (!storedSource.isNullOrEmpty()) {
            return storedSource == sourceOne || storedSource == sourceTwo || storedSource == sourceThree
        }
        val storedReferrer = LocalStorage.getString(StringDecoder.decode("", ""))
        return storedReferrer.isNullOrEmpty() || storedReferrer.contains(referrerMarker)
    }

    @JvmStatic
    fun fetchInstallReferrer() {
        if (LocalStorage.isFlagSet(StringDecoder.decode("", ""))) return

        val client = InstallReferrerClient.newBuilder(
            AppContextHolder.getContext()
        ).build()

        client.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    val referrer = try {
                        client.installReferrer.installReferrer
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    if (!referrer.isNullOrEmpty()) {
                        EventQueue.track(
                            StringDecoder.decode("", ""),
                            mutableMapOf<String, Any>(StringDecoder.decode("", "") to referrer)
                        )
                        LocalStorage.put(StringDecoder.decode("", ""), referrer)
                    }
                    LocalStorage.put(StringDecoder.decode("", ""), true)
                }
                client.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() {}
        })
    }
}
