/*
 * Exercises AdManager the way Unity calls it. Each test sets a listener that records events as
 * text, loads a placement from the config applied in setUp, runs the main looper, and checks
 * readiness and the exact event order. AdManager is a shared singleton, so setUp resets
 * MaxStandIn, switches ads on and re-applies the config before every test. The events list is
 * fresh per test because JUnit builds a new instance for each. The last two tests skip AdManager
 * and drive AdLoadController against the local AdServer.
 */
package app.integrity

import ads.bridge.LoadFailure
import ads.bridge.AdLoader
import ads.bridge.ImpressionInfo
import ads.bridge.MediationInit
import ads.config.AdConfig
import ads.view.VastAdViewTest
import ads2.AdContract
import ads2.AdLoadController
import adserver.AdServer
import android.app.Activity
import android.os.Looper
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.google.gson.Gson
import f0.k0.J0.web.reward.BerryAdxRewardPerformPage
import com.anythink.nativead.api.ATNativeAdView
import com.applovin.mediation.MaxStandIn
import com.tencent.mmkv.MMKV
import h0.RewardAdListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import request.AdRequestBuilder
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URL
import java.time.Duration

/** The facade Unity calls, each ad kind through its stack and the mediation stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private val ads = AdManager.getInstance()
    private val events = ArrayList<String>()
    private lateinit var activity: Activity

    private val unity = object : RewardAdListener {
        override fun onShow(ad: ImpressionInfo) { events += "show:" + ad.getAdType() }
        override fun onClose(ad: ImpressionInfo) { events += "close" }
        override fun onDismiss(ad: ImpressionInfo) { events += "dismiss" }
        override fun onError(adType: String, message: String) { events += "error:$adType" }
        override fun onClick(ad: ImpressionInfo) { events += "click" }
        override fun onComplete(ad: ImpressionInfo) { events += "complete" }
        override fun onReward(ad: ImpressionInfo) { events += "reward" }
    }

    // Every slot's status and network are "" because the constants they are compared with are hidden
    // strings; so the rewarded waterfall and the banner take MAX, native and interstitial take TopOn.
    private fun slot(unit: String, type: String, enabled: Boolean = true) =
        """{"id":"$unit","network":"","adType":"$type","status":"","enabled":$enabled,"timeoutSeconds":30}"""

    private fun placement(id: String, unit: String, type: String) =
        """{"id":"$id","parallel":[${slot(unit, type)}]}"""

    @Before
    fun setUp() {
        // MMKV must be initialised before AdManager reads or writes its storage, and
        // MaxStandIn.reset clears any load failures a previous test registered.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        MaxStandIn.reset()
        ads.setEnabled(true) // a test before may have switched ads off
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MediationInit.initialize(RuntimeEnvironment.getApplication(), hashSetOf())
        // Placement mixed lists a disabled slot before an enabled one, and failing uses the unit
        // that failedLoadReachesUnityAsAnError makes fail.
        ads.applyConfig(
            """{"networks":[{"network":"","appId":"app","appKey":"key","enabled":true,"targets":[""]}],
               "names":{"":"inter"},
               "placements":[${placement("reward", "max-reward", "reward")},
                 {"id":"mixed","parallel":[${slot("max-off", "reward", enabled = false)},${slot("max-on", "reward")}]},
                 ${placement("failing", "max-failing", "reward")},
                 ${placement("inter", "at-inter", "inter")},
                 ${placement("native", "at-native", "native")},
                 ${placement("banner", "max-banner", "banner")}]}"""
        )
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** What the rewarded stack hears from one in-house ad's loader. */
    private val inHouse = object : AdLoader<AdContract> {
        var ad: AdContract? = null
        override fun onAdReady(ad: AdContract) { events += "ready"; this.ad = ad }
        override fun onAdError(error: LoadFailure) { events += "load error" }
        // The loader never reports that it has finished, so whether a late ad is dropped rests on
        // AdLoadController alone.
        override fun isLoading() = true
        override fun onTimeout() { events += "timeout" }
    }

    private fun loadInHouse(slot: String) =
        AdLoadController(inHouse, "reward", Gson().fromJson(slot, AdConfig::class.java)).load(activity)

    /** Runs the main looper, where the ad server's reply lands, until [done] or for at most [millis]. */
    private fun awaitReply(millis: Long = 10_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            idle()
        }
    }

    @Test
    fun rewardedAdLoadsShowsRewardsAndCloses() {
        ads.setRewardListener(unity)
        ads.loadReward(activity, "reward")
        idle()
        // Readiness is asserted only after idle has run the queued load work.
        assertTrue(ads.isRewardReady())

        ads.showReward(activity, "reward")
        idle()
        // The expected order is show, reward, complete, then close; once shown, the ad is used up,
        // so isRewardReady is false until the next load.
        assertEquals(listOf("show:reward", "reward", "complete", "close"), events)
        assertFalse(ads.isRewardReady())
    }

    @Test
    fun interstitialLoadsShowsAndCloses() {
        ads.setInterstitialListener(unity)
        ads.loadInterstitial(activity)
        idle()
        assertTrue(ads.isInterstitialReady())

        ads.showInterstitial(activity, "any")
        idle()
        // The placement any matches no configured id, yet the show still happens; an interstitial
        // reports its type as inter and then close, with no reward or complete.
        assertEquals(listOf("show:inter", "close"), events)
    }

    @Test
    fun nativeAdLoadsAndShowsInItsBox() {
        ads.setNativeListener(unity)
        ads.loadNative(activity, "native")
        ads.prepareNative("native")
        idle()
        assertTrue(ads.isNativeReady())

        ads.showNative(activity, "native", 0f, 100f, 300f, 200f)
        idle()
        // Showing reports only show:native, and the ad sits in a new box appended last to the
        // content view, with an ATNativeAdView as its first child.
        assertEquals(listOf("show:native"), events)
        val content = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!
        val box = content.getChildAt(content.childCount - 1) as android.view.ViewGroup
        assertTrue(box.getChildAt(0) is ATNativeAdView)

        ads.hideNative()
        // hideNative detaches the box from the content view.
        assertEquals(null, box.parent)
    }

    @Test
    fun bannerLoadsAndShowsInTheMediationBannerView() {
        ads.setBannerListener(unity)
        ads.initBanner(activity, "banner", 50)
        ads.loadBanner(activity, 0, "banner", "50")
        idle()
        assertTrue(ads.isBannerReady(activity, "banner"))
        // The banner reports show as soon as it loads, before showBanner is called.
        assertEquals(listOf("show:banner"), events)

        ads.showBanner(activity, "banner")
        ads.destroyBanner()
        // After destroyBanner the banner is no longer ready.
        assertFalse(ads.isBannerReady(activity, "banner"))
    }

    @Test
    fun aDisabledSlotOfThePlacementIsNotLoaded() {
        val shown = ArrayList<String>()
        // Delegating to unity with by keeps every other callback and replaces only onShow, which
        // records the shown unit's third id.
        ads.setRewardListener(object : RewardAdListener by unity {
            override fun onShow(ad: ImpressionInfo) { shown += ad.getThirdId() }
        })
        ads.loadReward(activity, "mixed")
        idle()
        ads.showReward(activity, "mixed")
        idle()
        // Only the enabled slot max-on was loaded, so it is the one shown.
        assertEquals(listOf("max-on"), shown)
    }

    @Test
    fun failedLoadReachesUnityAsAnError() {
        // Registered before the load so that MaxStandIn fails the max-failing unit; the failure
        // reaches Unity as onError with type reward and leaves nothing ready.
        MaxStandIn.failLoadsOf("max-failing")
        ads.setRewardListener(unity)
        ads.loadReward(activity, "failing")
        idle()
        assertEquals(listOf("error:reward"), events)
        assertFalse(ads.isRewardReady())
    }

    @Test
    fun anInHouseAdThatArrivesAfterItsTimeoutIsNotDelivered() {
        val adServer = AdServer.start()
        // A loopback socket with backlog 1, answered by hand, holds the request unanswered so the
        // reply can be released after the timeout.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { slowServer ->
            System.setProperty(AdRequestBuilder.SERVER_SETTING, "http://127.0.0.1:${slowServer.localPort}/ad")
            loadInHouse("""{"id":"reward_main","timeoutSeconds":1}""")
            // With timeoutSeconds 1, idling for two seconds moves the looper clock past the
            // deadline while the request is still unanswered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // The held request is read up to the blank line that ends its head and fetched from
            // the real AdServer by the same path. Its body is then returned with a Content-Length
            // so the client can tell where the reply ends.
            slowServer.accept().use { client -> // the ad server's reply comes only now
                val request = client.getInputStream().bufferedReader()
                val path = request.readLine().split(" ")[1]
                while (request.readLine().isNotEmpty()) continue // the rest of the request's head
                val reply = URL(adServer + path).readBytes()
                client.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: ${reply.size}\r\n\r\n".toByteArray() + reply)
            }
        }
        AdServer.start()
        // Waits at most two seconds for a second event; timeout must be the only one recorded, so
        // a ready or load error arriving after it fails the test.
        awaitReply(2_000) { events.size > 1 }
        assertEquals(listOf("timeout"), events)
    }

    @Test
    @Config(shadows = [VastAdViewTest.LoadedWebView::class])
    fun anInHouseAdReportsItsRevenueWhenShownWithoutAClick() {
        AdServer.start()
        Adjust.onCreate(AdjustConfig(activity, "app", "sandbox"))
        // Counting Adjust revenue records before the show ties the assertion to this ad's show
        // alone.
        val revenues = Adjust.trackedAdRevenues.size
        loadInHouse("""{"id":"reward_main"}""")
        awaitReply { inHouse.ad != null }

        inHouse.ad!!.show(activity)
        val page = Robolectric.buildActivity(BerryAdxRewardPerformPage::class.java, shadowOf(activity).nextStartedActivity).setup()
        // Building the page, with no tap on it, is enough to add one revenue record.
        assertEquals(revenues + 1, Adjust.trackedAdRevenues.size)
        page.destroy()
    }
}
