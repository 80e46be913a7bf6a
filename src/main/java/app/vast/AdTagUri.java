/*
 * Adds no state or steps of its own; all reading is done by the TextElement constructor, which it
 * calls with the same parser.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The VASTAdTagURI of a Wrapper: the address of the next VAST document; the text lands in text.
 */
public final class AdTagUri extends TextElement {
    public AdTagUri(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
