/*
 * Media file element; stores the result of readText in value and reads the creativeType attribute
 * without keeping it.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A media file element; keeps its text content.
 */
public final class MediaFile extends XmlNode {
    public MediaFile(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.getAttributeValue(null, "creativeType");
        value = readText(parser);
    }

    public String value;
}
