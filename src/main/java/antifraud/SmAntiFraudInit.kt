/*
 * Initializes the SmAntiFraud SDK with the given organization, app id and public key, and stores
 * the device id it reports back in AppState.
 */
package antifraud

import app.core.AppState
import com.blankj.utilcode.util.Utils
import com.ishumei.smantifraud.SmAntiFraud
import StringTable.StringDecoder

/**
 * 数美 SDK 初始化
 */
object SmAntiFraudInit {

    private val TAG = StringDecoder.decode("", "")

    fun init(serverUrl: String, appId: String, org: String, publicKey: String) {
        // An empty serverUrl falls back to a default base, and a fixed suffix is appended in
        // either case.
        val url = serverUrl.ifEmpty { StringDecoder.decode("", "") }
        val smOption = SmAntiFraud.SmOption().apply {
            setUrl(url + StringDecoder.decode("", ""))
            setOrganization(org)
            setAppId(appId)
            setPublicKey(publicKey)
        }

        // The callback is registered before create, so it is in place when the SDK starts.
        SmAntiFraud.registerServerIdCallback(ServerIdCallback())
        SmAntiFraud.create(Utils.getApp(), smOption)
    }

    private class ServerIdCallback : SmAntiFraud.IServerSmidCallback {
        override fun onSuccess(smId: String?) {
            // A null id is ignored, and onError does nothing, so AppState keeps whatever value it
            // already held.
            if (smId != null) {
                AppState.setSmDeviceId(smId)
            }
        }

        override fun onError(code: Int) {
        }
    }
}
