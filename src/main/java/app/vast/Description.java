/*
 * Description element, parsed entirely by the XmlElement constructor that receives the parser as
 * is.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Longer description of the ad.
 */
public final class Description extends XmlElement {
    public Description(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
