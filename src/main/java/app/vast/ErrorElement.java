/*
 * Adds no state or steps of its own; all reading is done by the TextElement constructor, which it
 * calls with the same parser.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An Error element: the URL to call when the ad cannot be played; the text lands in text.
 */
public final class ErrorElement extends TextElement {
    public ErrorElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
