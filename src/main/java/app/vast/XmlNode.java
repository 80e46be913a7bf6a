/*
 * Holds the two cursor moves that every element parser here relies on: consuming a whole subtree,
 * and consuming a text-only element. Both finish on the element's end tag, so a caller's loop can
 * continue with next().
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the VAST elements: the two reading steps every element parser shares.
 */
public class XmlNode {
    /**
     * Skips the element the parser stands on, with its whole subtree, and leaves the parser on its
     * end tag.
     */
    protected void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Counting depth from anywhere but a start tag would end on the wrong element, so this
        // throws instead.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // depth counts open elements. For an element a that contains b, depth goes 1, then 2 on
        // b's start, 1 on b's end and 0 on a's end, where the loop stops.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Reads the text of the element the parser stands on (CDATA included, blanks around it
     * trimmed) and leaves the parser on its end tag. An empty element gives "".
     */
    protected String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // If the next event is not text, the element is empty and that event is already its end
        // tag.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText().trim();
            // Moves from the text to the following tag, which for a text-only element is its end
            // tag.
            parser.nextTag();
        }
        return result;
    }
}
