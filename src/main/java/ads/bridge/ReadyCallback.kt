package ads.bridge

import app.ads.InterstitialAd

interface ReadyCallback {
    fun notifyReady()
    fun setCallback(listener: InterstitialAd)
}
