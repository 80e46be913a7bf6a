/*
 * Builds an Ad from a parser positioned on an <Ad> start tag, keeping its id and passing InLine
 * and Wrapper children to their own constructors. The loop stops at the first END_TAG that next()
 * returns. Each child handler must therefore leave the parser on that child's own end tag, and the
 * require after each constructor checks this.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Ad extends XmlNode {
    public String id;
    public InLine inLine;
    public Wrapper wrapper;

    public Ad(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Ad");
        id = parser.getAttributeValue(null, "id");
        // The sequence attribute is read but not kept.
        parser.getAttributeValue(null, "sequence");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // If several InLine or Wrapper children appear, each one overwrites the field, so the
            // last wins. Both fields stay null when absent.
            if (name != null && name.equals("InLine")) {
                parser.require(XmlPullParser.START_TAG, null, "InLine");
                inLine = new InLine(parser);
                parser.require(XmlPullParser.END_TAG, null, "InLine");
            } else if (name != null && name.equals("Wrapper")) {
                parser.require(XmlPullParser.START_TAG, null, "Wrapper");
                wrapper = new Wrapper(parser);
                parser.require(XmlPullParser.END_TAG, null, "Wrapper");
            } else {
                skip(parser);
            }
        }
    }
}
