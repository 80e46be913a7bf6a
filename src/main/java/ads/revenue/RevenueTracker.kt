/*
 * Reports ad shows and ad revenue to Adjust, and pushes targeting keywords to mediation SDKs.
 * trackShow and trackRevenue choose an event token from rewardedTokens, interstitialTokens or
 * bannerTokens by the runtime type of the ad tracker. They send an event only when that token is
 * non-blank. updateTargetingKeywords reads two stored strings from PreferenceStore and builds a
 * small key/value map from them. It passes that map to AnyThink, or to AppLovin as "key:value"
 * strings, depending on which ids enabledNetworks holds. Until the token fields are set, no show
 * or revenue events are sent, and while enabledNetworks is empty no keywords are pushed.
 */
package ads.revenue

import ads.NativeAdUnit
import ads.bridge.AdTracker
import ads.bridge.MediationInit
import ads2.AdContract
import analytics2.PreferenceStore
import app.ads.InterstitialAd
import StringTable.StringDecoder

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.anythink.core.api.ATSDK

class RevenueTracker {
    /**
     * Last keyword list sent to AppLovin; it stays null until updateTargetingKeywords reaches the
     * AppLovin branch.
     */
    var keywords: List<String>? = null
        private set
    @Volatile
    var enabledNetworks: HashSet<String> = HashSet(3)
        private set

    /**
     * A null pair makes its ad type send no show or revenue event.
     */
    var rewardedTokens: TokenPair? = null
    var interstitialTokens: TokenPair? = null
    var bannerTokens: TokenPair? = null
    var defaultEventToken: String? = null

    /**
     * Paired by index with keywordValues: a stored string that matches the marker at index i,
     * ignoring case, becomes the value at index i.
     */
    private var keywordMarkers = arrayOf(
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
    )

    private var keywordValues = arrayOf(
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
        StringDecoder.decode("", ""),
    )


    /**
     * Sends one Adjust event with defaultEventToken when it is set and non-blank; otherwise it
     * does nothing.
     */
    private fun trackFallbackEvent() {
        if (!defaultEventToken.isNullOrEmpty() &&
            !defaultEventToken!!.isBlank()
        ) {
            val adjustEvent = AdjustEvent(defaultEventToken)
            Adjust.trackEvent(adjustEvent)
        }
    }

    fun trackShow(adTracker: AdTracker, ecpm: Double) {
        val hasAnyClickEvent = PreferenceStore.getBoolean(
            StringDecoder.decode("", "")
        )
        // The flag is stored right after the fallback event, so that event goes out only while the
        // flag in PreferenceStore is still false.
        if (!hasAnyClickEvent) {
            trackFallbackEvent()
            PreferenceStore.putBoolean(
                StringDecoder.decode("", ""), true
            )
        }

        // The first matching type wins, so an ad that is both an InterstitialAd and a NativeAdUnit
        // uses the interstitial tokens; unknown types give an empty token, which the check below
        // skips.
        val token = when (adTracker) {
            is InterstitialAd -> {
                interstitialTokens?.showToken
            }

            is NativeAdUnit -> {
                bannerTokens?.showToken
            }

            is AdContract -> {
                rewardedTokens?.showToken
            }

            else -> ""
        }

        if (!token.isNullOrEmpty() &&
            !token.isBlank()
        ) {
            val adjustEvent = AdjustEvent(token)
            Adjust.trackEvent(adjustEvent)
        }
    }

    fun trackRevenue(
        adTracker: AdTracker,
        ecpm: Double
    ) {
        val token = when (adTracker) {
            is InterstitialAd -> {
                interstitialTokens?.showEcpmToken
            }

            is NativeAdUnit -> {
                bannerTokens?.showEcpmToken
            }

            is AdContract -> {
                rewardedTokens?.showEcpmToken
            }

            else -> ""
        }

        if (!token.isNullOrEmpty() &&
            !token.isBlank()
        ){
            val adjustEvent = AdjustEvent(token)
            // Adjust records ecpm as this event's revenue amount, with the decoded currency
            // string.
            adjustEvent.setRevenue(ecpm, StringDecoder.decode("", ""))
            Adjust.trackEvent(adjustEvent)
        }

    }

    fun updateTargetingKeywords() {
        if (enabledNetworks.isEmpty()) return
        val fb = PreferenceStore.getString(StringDecoder.decode("", "")) ?: ""
        val af = PreferenceStore.getString(StringDecoder.decode("", "")) ?: ""
        // There is nothing to configure when no network is enabled or when both stored strings are
        // empty.
        if (fb.isEmpty() && af.isEmpty()) return

        // Space-separated words are rejoined with the decoded separator, so "x y" becomes x,
        // separator, y; an empty string splits into one empty piece and stays empty.
        val listNames = fb.split(" ").joinToString(StringDecoder.decode("", ""))
        // A blank value, or one that matches no marker, gives null, so no entry is added for it.
        val afListName = if (af.isEmpty() || af.isBlank()) {
            null
        } else {
            keywordMarkers.indexOfFirst {
                af.equals(it, true)
            }.takeIf { it >= 0 }?.run { keywordValues[this] }
        }

        val tempMap = hashMapOf<String, Any>()

        if (listNames.isNotEmpty()) {
            tempMap[StringDecoder.decode("", "")] = listNames
        }

        if (!afListName.isNullOrEmpty())
            tempMap[StringDecoder.decode("", "")] = afListName

        // tempMap can be empty here, for example when only the second string is stored and matches
        // no marker; the SDKs then get an empty map or list.
        if (enabledNetworks.contains(StringDecoder.decode("", "")))
            ATSDK.initCustomMap(tempMap)

        if (enabledNetworks.contains(StringDecoder.decode("", ""))) {
            val arrKeywords = tempMap.map { "${it.key}:${it.value}" }
            keywords = arrKeywords
            // If the AppLovin SDK is not available, only the keywords field is updated.
            val appLovinSdk = MediationInit.getAppLovinSdk()
            appLovinSdk?.targetingData?.keywords = arrKeywords
        }
    }
}
