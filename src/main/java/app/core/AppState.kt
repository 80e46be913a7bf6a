/*
 * Holds process-wide client settings and device identifiers that HttpClient reads when it
 * assembles the common parameters of each request. configure sets most of these fields in one
 * call. The narrower setters later replace single values, such as country, language or
 * identifiers, as they become known. Anything read before configure runs sees the defaults
 * declared here. Each property can be read from anywhere but written only through these methods.
 */
package app.core

import StringTable.StringDecoder

object AppState {
    val tag: String = StringDecoder.decode("", "")

    /**
     * HttpClient reads this only once, when its Retrofit instance is first built, so a later
     * change does not redirect the existing service.
     */
    var baseUrl: String = ""
        private set

    var version: Int = 1
        private set

    var appId: String = ""
        private set

    var versionCode: Int = 1
        private set

    var versionName: String = ""
        private set

    /**
     * Epoch milliseconds. HttpClient subtracts this from the current time to report elapsed whole
     * seconds, so 5,999 ms elapsed is reported as 5.
     */
    var startTime: Long = 0L
        private set

    /**
     * HttpClient reads this once, while its OkHttp client is built, to decide on body-level
     * logging. The default is true, so logging is on if HttpClient loads before configure runs.
     */
    var isDebug: Boolean = true
        private set

    var logger: app.core.EventTracker = NoopEventTracker()
        private set

    var statusListener: app.core.StatusListener = FlagListener()
        private set

    var encryptKey: String = ""
        private set

    var appLogSsid: String = ""
        private set

    var appLogDid: String = ""
        private set

    var advertisingId: String = ""
        private set

    private var smDeviceId: String = ""

    var adjustId: String = ""
        private set

    /**
     * When true, every set of common parameters also carries the SIM details as an encrypted JSON
     * string.
     */
    var needReportSim: Boolean = true
        private set

    var countryCode: String = ""
        private set

    var languageCode: String = ""
        private set

    var country: String = StringDecoder.decode("", "")
        private set

    /**
     * Calling this again replaces every value it covers, including any values the single setters
     * below stored earlier.
     */
    fun configure(
        version: Int,
        baseUrl: String,
        appId: String,
        versionCode: Int,
        versionName: String,
        startTime: Long,
        encryptKey: String,
        appLogSsid: String,
        appLogDid: String,
        smDeviceId: String,
        adjustId: String,
        advertisingId: String,
        countryCode: String,
        languageCode: String,
        needReportSim: Boolean,
        isDebug: Boolean,
        logger: app.core.EventTracker,
        statusListener: app.core.StatusListener,
    ) {
        this.version = version
        this.baseUrl = baseUrl
        this.appId = appId
        this.versionCode = versionCode
        this.versionName = versionName
        this.startTime = startTime
        this.encryptKey = encryptKey
        this.appLogSsid = appLogSsid
        this.appLogDid = appLogDid
        this.smDeviceId = smDeviceId
        this.adjustId = adjustId
        this.countryCode = countryCode
        this.languageCode = languageCode
        this.needReportSim = needReportSim
        this.isDebug = isDebug
        this.logger = logger
        this.statusListener = statusListener
    }

    fun setCountryCode(countryCode: String) {
        this.countryCode = countryCode
    }

    fun setLanguageCode(languageCode: String) {
        this.languageCode = languageCode
    }

    fun setAdjustId(adjustId: String) {
        this.adjustId = adjustId
    }

    fun setIdentity(appLogSsid: String, appLogDid: String) {
        this.appLogSsid = appLogSsid
        this.appLogDid = appLogDid
    }

    fun setAdvertisingId(advertisingId: String) {
        this.advertisingId = advertisingId
    }

    fun setSmDeviceId(smDeviceId: String) {
        this.smDeviceId = smDeviceId
    }
}
