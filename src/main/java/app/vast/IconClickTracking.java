package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Tracking URL for clicks associated with the icon.
 */
public final class IconClickTracking extends TextElement {
    /**
     * Adds nothing to TextElement; the element text lands in text.
     */
    public IconClickTracking(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
