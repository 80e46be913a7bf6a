/*
 * Application subclass that supplies app, server, tracking and push settings to BaseApp through
 * overrides, and runs startup work only in the main process.
 */
package com.dorridex.game

import android.content.Context
import app.integrity.BaseApp
import app.integrity.PermissionPrompter
import com.blankj.utilcode.util.ProcessUtils
import StringTable.StringDecoder

class App : BaseApp() {
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)

    }
    override fun channelKey() = ""

    /**
     * These expression-bodied overrides decode their value again on every call rather than storing
     * it.
     */
    override fun appName() = StringDecoder.decode("", "")

    override fun appId()=5023

    override fun appKey() = StringDecoder.decode("", "")

    override fun channelName()= StringDecoder.decode("", "")

    override fun serverHost()= StringDecoder.decode("", "")

    override fun apiPath()= StringDecoder.decode("", "")

    override fun webPath()= StringDecoder.decode("", "")

    override fun homeUrl()= StringDecoder.decode("", "")

    override fun privacyUrl()= StringDecoder.decode("", "")

    override fun termsUrl()= StringDecoder.decode(
        "",
        ""
    )

    override fun supportPage()= StringDecoder.decode("", "")

    override fun gameName()= StringDecoder.decode("", "")

    override fun gameVersion() = StringDecoder.decode("", "")

    override fun trackerKey() = StringDecoder.decode("", "")

    override fun trackerToken()= StringDecoder.decode("",  "")

    override fun pushKey()= StringDecoder.decode("", "")

    override fun pushToken()= StringDecoder.decode("", "")

    override fun adKey() = ""

    override fun adUnitId() = ""

    override fun logTag()= StringDecoder.decode("", "")
    /**
     * In any other process, super.onCreate is skipped, so neither BaseApp's initialisation nor the
     * channel setting below runs there.
     */
    override fun onCreate() {
        // Initialise only in the main process.
        if(!ProcessUtils.isMainProcess()){
            return
        }else{
            super.onCreate()
            // This runs only after BaseApp's own onCreate has returned.
            PermissionPrompter.setChannel(StringDecoder.decode("", ""))
        }

        }
}
