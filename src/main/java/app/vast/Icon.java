/*
 * Reads one Icon element and keeps its static and iframe resources through readResource;
 * IconClicks is consumed, and every other child is skipped whole.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One industry icon. Each resource is null when absent; IconClicks is parsed only to move past it.
 */
public final class Icon extends ResourceNode {
    public Icon(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Icon");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("IconClicks".equals(name)) {
                new IconClicks(parser);
            } else if (!readResource(parser, name)) {
                skip(parser);
            }
            // Every branch must stop on the child's own end tag, or this throws.
            parser.require(XmlPullParser.END_TAG, null, name);
        }
    }
}
