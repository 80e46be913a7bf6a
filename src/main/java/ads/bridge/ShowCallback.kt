package ads.bridge

import ads2.AdContract

interface ShowCallback {
    fun onStart()
    fun setCallback(callback: AdContract)
}
