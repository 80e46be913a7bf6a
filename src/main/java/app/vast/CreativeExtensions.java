/*
 * Parses a <CreativeExtensions> element and adds each CreativeExtension child to extensions,
 * passing any other child to skip. Each child must end on its own end tag, which require checks.
 * The loop then stops at </CreativeExtensions>.
 */
package app.vast;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This container tag encapsulates a list of creative extensions.
 */
public final class CreativeExtensions extends XmlNode {
    /**
     * Filled in document order; stays empty if no CreativeExtension child is present.
     */
    public ArrayList<CreativeExtension> extensions = new ArrayList<>();

    public CreativeExtensions(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "CreativeExtensions");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("CreativeExtension")) {
                parser.require(XmlPullParser.START_TAG, null, "CreativeExtension");
                extensions.add(new CreativeExtension(parser));
                parser.require(XmlPullParser.END_TAG, null, "CreativeExtension");
            } else {
                skip(parser);
            }
        }
    }
}
