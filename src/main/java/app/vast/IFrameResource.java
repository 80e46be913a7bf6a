/*
 * IFrame resource element, with all parsing done by the inherited XmlElement constructor it
 * forwards to.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The URI to an iframed resource.
 */
public final class IFrameResource extends XmlElement {
    public IFrameResource(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
