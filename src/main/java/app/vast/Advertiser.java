/*
 * Advertiser element; all parsing is done by the inherited XmlElement constructor, which receives
 * the parser unchanged.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Specifies the advertiser name.
 */
public final class Advertiser extends XmlElement {
    public Advertiser(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
