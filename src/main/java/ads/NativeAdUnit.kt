/*
 * A mediation ad unit that takes an event listener and then draws itself into a container;
 * AdManager.showNative calls setAdData before renderInto.
 */
package ads

import android.view.ViewGroup
import ads.bridge.AdListener
import ads.bridge.AdUnit

interface NativeAdUnit : AdUnit {
    fun setAdData(listener: AdListener)
    fun renderInto(container: ViewGroup)
}
