package app.integrity

import android.app.Application

/**
 * The application base: the settings each app supplies, and the process-wide start-up in onCreate.
 */
abstract class BaseApp : Application() {
    abstract fun channelKey(): String
    abstract fun appName(): String
    abstract fun appId(): Int
    abstract fun appKey(): String
    abstract fun channelName(): String
    abstract fun serverHost(): String
    abstract fun apiPath(): String
    abstract fun webPath(): String
    abstract fun homeUrl(): String
    abstract fun privacyUrl(): String
    abstract fun termsUrl(): String
    abstract fun supportPage(): String
    abstract fun gameName(): String
    abstract fun gameVersion(): String
    abstract fun trackerKey(): String
    abstract fun trackerToken(): String
    abstract fun pushKey(): String
    abstract fun pushToken(): String
    abstract fun adKey(): String
    abstract fun adUnitId(): String
    abstract fun logTag(): String

    override fun onCreate() {
        super.onCreate()
    }
}
