package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Identifies the ad server that served the ad. The version attribute is read but not kept.
 */
public final class AdSystem extends XmlNode {
    public AdSystem(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.getAttributeValue(null, "version");
        // The text is read to move past the element, then discarded.
        readText(parser);
    }
}
