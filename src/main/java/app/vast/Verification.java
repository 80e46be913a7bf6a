/*
 * Keeps only the vendor attribute of a Verification element; every child is skipped together with
 * its subtree.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One &lt;Verification&gt;: the vendor attribute (null when missing). Its children are skipped whole.
 */
public final class Verification extends XmlNode {
    public String vendor;

    public Verification(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Verification");
        vendor = parser.getAttributeValue(null, "vendor");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // skip stops on the child's end tag, which the next line confirms before the loop
            // looks for Verification's own end tag.
            skip(parser);
            parser.require(XmlPullParser.END_TAG, null, name);
        }
    }
}
