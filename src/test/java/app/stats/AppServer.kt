/*
 * Shares one GameServer across all tests and sets up the app session against it. The server starts
 * lazily on first use and registers itself as the app's server. fresh() drains requests left by
 * earlier tests. configure() fills AppState with fixed values and uses isDebug to choose plain
 * JSON over encrypted bodies.
 */
package app.stats

import app.core.AppState
import app.core.EventTracker
import app.core.NoopEventTracker
import app.core.ResultCallback
import app.core.StatusListener
import app.error.ApiException
import gameserver.GameServer

/** One stand-in server for all tests: the app's client keeps the address it first reads. */
object AppServer {
    /**
     * lazy makes the start happen once per process, so every test reaches the same address the
     * client already holds.
     */
    val server: GameServer by lazy { GameServer.start().useAsAppServer() }

    /** The server, with the requests of earlier tests dropped. */
    fun fresh(): GameServer = server.apply { while (takeRequest(0) != null) Unit }

    /** Configures the session as AppInfo does; [plain] picks the JSON body, else the encrypted one. */
    fun configure(plain: Boolean, tracker: EventTracker = NoopEventTracker()) = AppState.configure(
        version = 1, baseUrl = "", appId = "", versionCode = 1, versionName = "", startTime = System.currentTimeMillis(),
        encryptKey = "", appLogSsid = "", appLogDid = "", smDeviceId = "", adjustId = "", advertisingId = "", countryCode = "",
        languageCode = "", needReportSim = false, isDebug = plain, logger = tracker,
        statusListener = object : StatusListener {
            override fun onStatusChanged(enabled: Boolean) = Unit
        },
    )
}

/**
 * Keeps the last value passed to each callback and leaves the others null, so a test can assert
 * which path ran.
 */
class RecordingCallback : ResultCallback<String> {
    var success: String? = null
    var error: Exception? = null
    var apiError: ApiException? = null

    override fun onSuccess(value: String) {
        success = value
    }

    override fun onError(t: Exception) {
        error = t
    }

    override fun onApiError(apiException: ApiException) {
        apiError = apiException
    }
}
