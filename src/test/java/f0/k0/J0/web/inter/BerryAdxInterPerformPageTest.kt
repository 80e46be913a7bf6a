/*
 * Runs both WebView ad pages under Robolectric. One test gives the interstitial page an ad
 * registered in AdCache and expects its listener to hear one failure and nothing more over the
 * whole activity life. The other starts each page on a WebView cached in WebViewCache, fires that
 * view's download listener with an APK link, and expects neither page to start an activity.
 */
package f0.k0.J0.web.inter

import StringTable.StringDecoder
import adcache.AdCache
import adcontrol.AdController
import ads.callback.NativeAdListener
import ads.error.AdError
import ads.view.NativeAdView
import android.app.Application
import android.content.Intent
import f0.k0.J0.web.reward.BerryAdxRewardPerformPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import webcache.WebViewCache

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BerryAdxInterPerformPageTest {
    @Test
    fun aPageWhoseWebViewIsMissingReportsAFailedShowOnly() {
        val app = RuntimeEnvironment.getApplication()
        // Each callback logs its name, so the final check catches any extra event, not only the
        // failure.
        val events = mutableListOf<String>()
        val view = NativeAdView(app, "inter_main")
        view.setListener(object : NativeAdListener {
            override fun onLoaded(ad: NativeAdView) { events += "loaded" }
            override fun onShown(ad: NativeAdView) { events += "shown" }
            override fun onClicked(ad: NativeAdView) { events += "clicked" }
            override fun onFailed(ad: NativeAdView, error: AdError?) { events += "failed" }
            override fun onClosed(ad: NativeAdView) { events += "closed" }
        })
        AdCache.ads["key"] = AdController(view)
        // no page address, so no WebView can be made for the key
        val intent = Intent(app, BerryAdxInterPerformPage::class.java)
            .putExtra(StringDecoder.decode("", ""), null as String?)
            .putExtra(StringDecoder.decode("", ""), "key")
            .putExtra(StringDecoder.decode("", ""), "key")

        // destroy runs before the check, so an event reported during teardown would fail it too.
        Robolectric.buildActivity(BerryAdxInterPerformPage::class.java, intent).setup().destroy()

        assertEquals(listOf("failed"), events)
    }

    @Test
    fun aDownloadThatNoInstalledAppOpensLeavesEitherPageRunning() {
        val app = RuntimeEnvironment.getApplication()
        // Makes a start that no activity resolves throw ActivityNotFoundException, as on a device
        // with no app for the file.
        shadowOf(app).checkActivities(true)
        for (page in listOf(BerryAdxInterPerformPage::class.java, BerryAdxRewardPerformPage::class.java)) {
            WebViewCache.createWebView(app, "https://example.com/ad", "page")
            val intent = Intent(app, page).putExtra(StringDecoder.decode("", ""), "page")
            val activity = Robolectric.buildActivity(page, intent).setup()

            // This is the listener the page set during setup; had it set none, this is null and
            // the test fails here.
            shadowOf(WebViewCache.webViews["page"]).downloadListener
                .onDownloadStart("https://example.com/game.apk", "", "", "application/octet-stream", 1L)

            assertNull(shadowOf(activity.get()).nextStartedActivity)
            activity.destroy()
        }
    }
}
