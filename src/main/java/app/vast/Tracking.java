package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A tracking URL together with the event it belongs to.
 */
public final class Tracking extends XmlNode {
    public String url;

    public String event;

    /**
     * event is null when the attribute is missing. url is the element text.
     */
    public Tracking(XmlPullParser parser) throws IOException, XmlPullParserException {
        event = parser.getAttributeValue(null, "event");
        url = readText(parser);
    }
}
