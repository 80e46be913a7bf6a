/*
 * Duration element; parsing is left wholly to the inherited XmlElement constructor.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Duration of the ad's media.
 */
public final class Duration extends XmlElement {
    public Duration(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
