/*
 * Walks a <IconClicks> element, which the parser must be on at entry, and runs IconClickThrough or
 * IconClickTracking on the matching children while passing others to skip. The loop stops at the
 * first end tag next() returns, which is </IconClicks> only because each child handler ends on its
 * own end tag.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This container tag encapsulates the clicks associated with the icon
 */
public final class IconClicks extends XmlNode {
    public IconClicks(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "IconClicks");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("IconClickThrough")) {
                parser.require(XmlPullParser.START_TAG, null, "IconClickThrough");
                // The parsed objects are discarded; they are built only so the parser moves past
                // the child, and nothing is stored.
                new IconClickThrough(parser);
                parser.require(XmlPullParser.END_TAG, null, "IconClickThrough");
            } else if (name != null && name.equals("IconClickTracking")) {
                parser.require(XmlPullParser.START_TAG, null, "IconClickTracking");
                new IconClickTracking(parser);
                parser.require(XmlPullParser.END_TAG, null, "IconClickTracking");
            } else {
                skip(parser);
            }
        }
    }
}
