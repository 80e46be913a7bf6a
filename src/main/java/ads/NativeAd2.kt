package ads

import android.view.ViewGroup
import ads.bridge.AdListener
import ads.bridge.AdUnit

interface NativeAd2 : AdUnit {
    fun setAdData(listener: AdListener)
    fun renderInto(container: ViewGroup)
}
