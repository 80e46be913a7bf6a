/*
 * Configures and starts the AppLog SDK with auto-start, A/B testing and deferred deep links, then
 * asks EventQueue to replay events buffered before startup. An observer registered before
 * AppLog.init copies the SDK's ssid and did into AppState whenever ids load or are fetched
 * remotely. getBDDIDSync suspends until the SDK reports a did.
 */
package app.analytics

import com.blankj.utilcode.util.Utils
import com.bytedance.applog.AppLog
import com.bytedance.applog.IDataObserver
import com.bytedance.applog.InitConfig
import com.bytedance.applog.picker.Picker
import app.core.AppState
import kotlinx.coroutines.delay
import org.json.JSONObject
import StringTable.StringDecoder

object AppLogInitHelper {
    @JvmField
    val logTag = StringDecoder.decode("", "")

    /**
     * Polls every 500 ms with no timeout, so the caller stays suspended for as long as the did is
     * null or empty; the final elvis only matters if the did is cleared between the check and the
     * read.
     */
    suspend fun getBDDIDSync(): String {
        // 等待 DID 产生（未就绪时轮训）
        while (AppLog.getDid().isNullOrEmpty()) {
            delay(500)
        }
        return AppLog.getDid() ?: ""
    }

    fun initAppLog(
        appId: String,
        channel: String,
    ) {
        val cfg = InitConfig(appId, channel)
        cfg.setUriConfig(1)
        // 开启 ABTest（abEnable）
        cfg.setAbEnable(true)

        cfg.setPicker(Picker(Utils.getApp(), cfg))
        cfg.setAutoStart(true)
        cfg.setLogEnable(false)
        cfg.enableDeferredALink()
        // Registered before AppLog.init runs.
        AppLog.addDataObserver(AppLogDataObserver())
        AppLog.init(Utils.getApp(), cfg)
        // Flush is requested only after init, so cached events are sent to an SDK that has been
        // initialised.
        EventQueue.requestFlush()
    }

    class AppLogDataObserver : IDataObserver {
        override fun onAbVidsChange(
            abVids: String,
            abVersions: String,
        ) {
        }

        override fun onIdLoaded(
            loadedDid: String,
            loadedIid: String,
            loadedSsid: String,
        ) {
            // Reads both ids back from AppLog instead of using the callback arguments;
            // onRemoteIdGet does the same whatever the changed flag says.
            AppState.setIdentity(AppLog.getSsid(), AppLog.getDid())
        }

        override fun onRemoteAbConfigGet(
            success: Boolean,
            config: JSONObject,
        ) {
        }

        override fun onRemoteConfigGet(
            success: Boolean,
            config: JSONObject?,
        ) {
        }

        override fun onRemoteIdGet(
            changed: Boolean,
            oldDid: String?,
            newDid: String,
            oldIid: String,
            newIid: String,
            oldSsid: String,
            newSsid: String,
        ) {
            AppState.setIdentity(AppLog.getSsid(), AppLog.getDid())
        }
    }
}
