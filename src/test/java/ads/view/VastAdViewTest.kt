/*
 * Drives a VastAdView end to end under Robolectric against the local AdServer. The test loads and
 * waits for the loaded event, then shows the ad, taps the ad page and closes it. The listener
 * records each event as text, so the final assertion checks both which events fire and their
 * order. The LoadedWebView shadow makes every WebView report full progress, as a finished page
 * would.
 */
package ads.view

import adserver.AdServer
import ads.error.AdError
import ads.listener.VastAdListener
import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import f0.k0.J0.web.reward.BerryAdxRewardPerformPage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import webcache.WebViewCache

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [VastAdViewTest.LoadedWebView::class])
class VastAdViewTest {
    /** A WebView whose page has finished loading. */
    @Implements(WebView::class)
    class LoadedWebView : ShadowWebView() {
        @Implementation
        protected fun getProgress(): Int = 100
    }

    @Test
    fun rewardedAdFromTheAdServerShowsInItsPageAndItsEventsReachTheListener() {
        val base = AdServer.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<String>()
        val view = VastAdView(activity, "reward_main")
        view.setListener(object : VastAdListener {
            override fun onLoaded(loadedAd: VastAdView) { events += "loaded" }
            override fun onError(failedAd: VastAdView, error: AdError?) { events += "error ${error?.message}" }
            override fun onShown(shownAd: VastAdView) { events += "shown" }
            override fun onClicked(clickedAd: VastAdView) { events += "clicked" }
            override fun onRewarded(rewardedAd: VastAdView) { events += "rewarded" }
            override fun onDismissed(dismissedAd: VastAdView) { events += "dismissed" }
        })

        view.load()
        val deadline = System.currentTimeMillis() + 10_000
        // The server reply arrives from another thread and is handed to the main looper, so the
        // loop keeps idling the looper until the first event or a ten-second limit.
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("loaded"), events)
        assertEquals("stand-in", view.networkName)
        assertEquals(1.0, view.ecpm, 0.0)

        view.show(activity)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BerryAdxRewardPerformPage::class.java.name, intent.component!!.className)
        // single fails unless show created exactly one cached WebView.
        val webView = WebViewCache.webViews.values.single()
        assertEquals("$base/page?placement=reward_main", shadowOf(webView).lastLoadedUrl)

        val page = Robolectric.buildActivity(BerryAdxRewardPerformPage::class.java, intent).setup()
        // A main-frame request with a gesture plays the part of a user's tap on the ad page.
        page.get().webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse("https://example.com/")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // Taking the page through pause, stop and destroy closes the ad the way a user leaving it
        // would.
        page.pause().stop().destroy()

        assertEquals(listOf("loaded", "shown", "clicked", "rewarded", "dismissed"), events)
    }
}
