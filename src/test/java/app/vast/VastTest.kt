/*
 * Parses a VAST 4.0 wrapper document and checks the objects it yields: the ad id, the absence of
 * an inline part, the ad tag URI, the impression and the creative. The Extension element with its
 * nested child is there only to be passed over by the parser.
 */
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
    fun aWrapperDocumentParsesToItsObjects() {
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
        // The CDATA text has a space on each side; the parsed URI must come back trimmed.
        assertEquals("http://next/vast.xml", ad.wrapper.adTagUri.text)
        assertEquals("http://imp", ad.wrapper.impressions.single().text)
        assertEquals("c0", ad.wrapper.creatives.single().id)
    }
}
