/*
 * Parses an <Icons> element into icons, adding one Icon per child in document order and sending
 * other children to skip. Each Icon must end on its own end tag, checked by require, and the list
 * stays empty if none appear.
 */
package app.vast;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A container for &lt;Icon&gt; elements.
 */
public final class Icons extends XmlNode {
    public ArrayList<Icon> icons = new ArrayList<>();

    public Icons(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Icons");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("Icon")) {
                parser.require(XmlPullParser.START_TAG, null, "Icon");
                icons.add(new Icon(parser));
                parser.require(XmlPullParser.END_TAG, null, "Icon");
            } else {
                skip(parser);
            }
        }
    }
}
