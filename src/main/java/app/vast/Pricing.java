package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A pricing value. The model and currency attributes are read but not kept.
 */
public final class Pricing extends XmlNode {
    public Pricing(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.getAttributeValue(null, "model");
        parser.getAttributeValue(null, "currency");
        // The text is read to move past the element and is not kept.
        readText(parser);
    }
}
