/*
 * Reads this app's version data from the package manager and passes it, together with SDK
 * identifiers, the locale and an AbcConfig, to AppState.configure in one call. Package info,
 * version code and version name are each computed once on first access and then reused. configure
 * reads the advertising ID that AdvertisingIdHelper has cached at that moment, so it is empty
 * unless that fetch finished earlier. The event and status callbacks given to AppState forward to
 * the config's listeners.
 */
package app.stats

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import com.blankj.utilcode.util.Utils
import com.bytedance.applog.AppLog
import com.cherry.coresdk.gamecash.lifecycle.GameLifecycle
import com.ishumei.smantifraud.SmAntiFraud
import app.core.AppState
import app.core.EventTracker
import app.core.StatusListener
import app.sdk.init.SdkInitializer.SdkConfig.AbcConfig
import StringTable.StringDecoder

/**
 * Package info of this app and configuration of the statistics SDK.
 */
object AppInfo {
    @JvmField
    val appKey = StringDecoder.decode("", "")

    /**
     * Package info of this app
     */
    private val packageInfoLazy = lazy {
        val context: Context = Utils.getApp()
        context.packageManager.getPackageInfo(context.packageName, 0)
    }

    private fun getPackageInfo(): PackageInfo {
        return packageInfoLazy.value
    }

    private val versionCodeLazy = lazy {
        // From API 28 (P) on, longVersionCode holds the full 64-bit code. Older releases only have
        // the int versionCode, which is widened to Long here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getPackageInfo().longVersionCode
        } else {
            getPackageInfo().versionCode.toLong()
        }
    }

    val versionCode: Long
        get() = versionCodeLazy.value


    /**
     * APP version (package's versionName)
     */
    private val versionNameLazy = lazy {
        // versionName can be null in the package, and an empty string is used then.
        getPackageInfo().versionName ?: ""
    }

    val versionName: String
        get() = versionNameLazy.value

    fun configure(config: AbcConfig) {
        // 国家：优先使用配置中的国家，如果为空则使用系统国家
        val country = config.country.takeIf { it.isNotEmpty() } ?: {
            Utils.getApp().resources.configuration.locale.country
        }()

        // 语言：优先使用配置中的语言，如果为空则使用系统语言
        val language = config.language.takeIf { it.isNotEmpty() } ?: {
            Utils.getApp().resources.configuration.locale.language
        }()

        // ABC配置（必填）
        val abcAppId = config.abcAppId
        // baseUrl and abcEncryptKey are required. If either is null, configure throws a
        // RuntimeException before AppState is touched.
        val abcServer = config.baseUrl
            ?: throw RuntimeException(StringDecoder.decode("", ""))
        val dtu = config.dtu ?: ""

        // 应用基础信息
        val versionCode = this.versionCode.toInt()
        val versionName = this.versionName

        // 应用运行信息
        val startTimeSecond = GameLifecycle.currentTime() / 1000

        // 业务统计 SDK 集成 ID
        // 抖音应用事件 SDK
        val appLogSsid = AppLog.getSsid() ?: ""
        // IDs that AppLog, SmAntiFraud or Adjust have not produced yet become empty strings, so
        // AppState always gets non-null values.
        val appLogDid = AppLog.getDid() ?: ""
        // 数美 ID
        val smDeviceId = SmAntiFraud.getDeviceId() ?: ""
        // Adjust 用户 ID
        val adjustId = com.adjust.sdk.Adjust.getAdid() ?: ""
        // 广告标识
        val advertisingId = AdvertisingIdHelper.getAdvertisingId()

        // 权限配置（未配置时默认开启）
        val isCollectSim = config.needReportSim ?: true

        // 日志加密密钥（必填）
        val logEncryptKey = config.abcEncryptKey
            ?: throw RuntimeException(StringDecoder.decode("", ""))
        // openLog defaults to false when unset, while needReportSim defaults to true.
        val isDebug = config.openLog ?: false

        // startTime is rebuilt from whole seconds, so it is truncated. For example, 1234567 ms
        // becomes 1234 s and then 1234000 ms.
        AppState.configure(
            version = abcAppId,
            baseUrl = abcServer,
            appId = dtu,
            versionCode = versionCode,
            versionName = versionName,
            startTime = startTimeSecond * 1000,
            encryptKey = logEncryptKey,
            appLogSsid = appLogSsid,
            appLogDid = appLogDid,
            smDeviceId = smDeviceId,
            adjustId = adjustId,
            advertisingId = advertisingId,
            countryCode = country,
            languageCode = language,
            needReportSim = isCollectSim,
            isDebug = isDebug,
            logger = object : EventTracker {
                override fun track(eventName: String, params: Map<String, Any?>) {
                    // When the config has no listener, events are dropped.
                    config.agentAnalyticsRecordListener?.track(eventName, params)
                }
            },
            statusListener = object : StatusListener {
                override fun onStatusChanged(isActive: Boolean) {
                    // Status changes are likewise dropped when no listener is set.
                    config.userCheatListener?.onStatusChanged(isActive)
                }
            }
        )
    }
}
