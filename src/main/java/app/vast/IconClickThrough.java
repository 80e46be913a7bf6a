package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Destination URL to open when an icon is clicked.
 */
public final class IconClickThrough extends XmlElement {
    /**
     * Adds no fields; all parsing is left to XmlElement.
     */
    public IconClickThrough(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
