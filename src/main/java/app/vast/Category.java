package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Specifies the content category of the ad.
 */
public final class Category extends XmlElement {
    /**
     * Adds no fields; all parsing is left to XmlElement.
     */
    public Category(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
