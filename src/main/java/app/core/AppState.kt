package app.core

import StringTable.StringDecoder

object AppState {
    val tag: String = StringDecoder.decode("", "")

    var deviceId: String = ""
        private set

    var version: Int = 1
        private set

    var appId: String = ""
        private set

    var sdkType: Int = 1
        private set

    var appKey: String = ""
        private set

    var startTime: Long = 0L
        private set

    var isSdkEnabled: Boolean = true
        private set

    var logger: app.core.EventTracker = NoopEventTracker()
        private set

    var statusListener: app.core.StatusListener = FlagListener()
        private set

    var language: String = ""
        private set

    var orgId: String = ""
        private set

    var sessionToken: String = ""
        private set

    var userId: String = ""
        private set

    private var serverUrl: String = ""

    var region: String = ""
        private set

    var isPrivacyAgreed: Boolean = true
        private set

    var operator: String = ""
        private set

    var carrier: String = ""
        private set

    var country: String = StringDecoder.decode("", "")
        private set

    fun configure(
        version: Int,
        deviceId: String,
        appId: String,
        sdkType: Int,
        appKey: String,
        startTime: Long,
        language: String,
        orgId: String,
        sessionToken: String,
        serverUrl: String,
        region: String,
        tag: String,
        operator: String,
        carrier: String,
        isPrivacyAgreed: Boolean,
        isSdkEnabled: Boolean,
        logger: app.core.EventTracker,
        statusListener: app.core.StatusListener,
    ) {
        this.version = version
        this.deviceId = deviceId
        this.appId = appId
        this.sdkType = sdkType
        this.appKey = appKey
        this.startTime = startTime
        this.language = language
        this.orgId = orgId
        this.sessionToken = sessionToken
        this.serverUrl = serverUrl
        this.region = region
        this.operator = operator
        this.carrier = carrier
        this.isPrivacyAgreed = isPrivacyAgreed
        this.isSdkEnabled = isSdkEnabled
        this.logger = logger
        this.statusListener = statusListener
    }

    fun setOperator(operator: String) {
        this.operator = operator
    }

    fun setCarrier(carrier: String) {
        this.carrier = carrier
    }

    fun setRegion(region: String) {
        this.region = region
    }

    fun setIdentity(orgId: String, sessionToken: String) {
        this.orgId = orgId
        this.sessionToken = sessionToken
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun setServerUrl(url: String) {
        this.serverUrl = url
    }
}
