/*
 * Reads the xmlEncoded attribute and calls readText, keeping neither result, so no field is
 * filled.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class VastText extends XmlNode {
    public VastText(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.getAttributeValue(null, "xmlEncoded");
        readText(parser);
    }
}
