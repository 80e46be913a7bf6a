/*
 * Collects each Extension's type attribute and its direct text into values; any other child of
 * Extensions is skipped whole.
 */
package app.vast;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Container for &lt;Extension&gt; elements: the own text of each one, by its type attribute. Nested
 * elements inside an Extension are passed over.
 */
public final class Extensions extends XmlNode {
    public final HashMap<String, String> values = new HashMap<>();

    public Extensions(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Extensions");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("Extension")) {
                String type = parser.getAttributeValue(null, "type");
                StringBuilder text = new StringBuilder();
                // depth counts the open elements inside this Extension, starting at 1 for the
                // Extension itself, so the loop ends on its end tag. Only text at depth 1 is kept:
                // text x, then a child holding y, then text z gives xz.
                int depth = 1;
                while (depth != 0) {
                    int event = parser.next();
                    if (event == XmlPullParser.START_TAG) {
                        depth++;
                    } else if (event == XmlPullParser.END_TAG) {
                        depth--;
                    } else if (event == XmlPullParser.TEXT && depth == 1) {
                        text.append(parser.getText());
                    }
                }
                // A missing type gives a null key, which HashMap accepts; a later Extension with
                // the same type replaces the earlier text.
                values.put(type, text.toString().trim());
            } else {
                skip(parser);
            }
        }
    }
}
