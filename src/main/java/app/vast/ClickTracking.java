/*
 * Click tracking element; the TextElement constructor stores the result of readText in the
 * inherited text field.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Tracking URL for click events.
 */
public final class ClickTracking extends TextElement {
    public ClickTracking(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
