package app.vast

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VastTest {
    @Test
    fun wrapperAndInlineDocumentsParseToTheirObjects() {
        val wrapper = Vast.parse(
            """<VAST version="4.0"><Ad id="w"><Wrapper followAdditionalWrappers="true">
              <AdSystem>net</AdSystem><Error>http://err</Error>
              <VASTAdTagURI><![CDATA[ http://next/vast.xml ]]></VASTAdTagURI>
              <Impression id="i1">http://imp</Impression>
              <Creatives><Creative id="c0"/></Creatives>
              <Extensions><Extension type="x"><deep>skipped</deep></Extension></Extensions>
            </Wrapper></Ad></VAST>"""
        )
        val ad = wrapper.ads.single()
        assertEquals("w", ad.id)
        assertNull(ad.inLine)
        assertEquals("http://next/vast.xml", ad.wrapper.adTagUri.text)
        assertEquals("http://imp", ad.wrapper.impressions.single().text)
        assertEquals("c0", ad.wrapper.creatives.single().id)

        val inline = Vast.parse(
            """<?xml version="1.0"?><VAST version="4.1"><Ad id="n"><InLine>
              <AdSystem>net</AdSystem><AdTitle>title</AdTitle><Pricing model="cpm">2</Pricing>
              <Impression>http://imp</Impression>
              <Creatives><Creative id="c1">
                <Linear><Duration>00:00:30</Duration></Linear>
                <CompanionAds><Companion><IFrameResource>http://page</IFrameResource></Companion></CompanionAds>
                <NonLinearAds><NonLinear><StaticResource>http://img</StaticResource></NonLinear></NonLinearAds>
              </Creative></Creatives>
              <Extensions><Extension type="ecpm">2.5</Extension></Extensions>
              <AdVerifications><Verification vendor="v"><JavaScriptResource>http://js</JavaScriptResource></Verification></AdVerifications>
            </InLine></Ad></VAST>"""
        )
        val inLine = inline.ads.single().inLine
        assertEquals("4.1", inline.version)
        assertEquals("title", inLine.title.text)
        assertEquals("http://imp", inLine.impressions.single().text)
        val creative = inLine.creatives.single()
        assertEquals("http://page", creative.companions.single().iFrameResource.text)
        assertEquals("http://img", creative.nonLinearAds.nonLinears.single().staticResource.text)
        assertEquals("2.5", inLine.extensions.values["ecpm"])
    }
}
