/*
 * Collects the Verification children of the current element into verifications in document order
 * and passes every other child to skip. Each Verification must end on its own end tag or require
 * throws. The list stays empty when there are none.
 */
package app.vast;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AdVerifications extends XmlNode {
    public final ArrayList<Verification> verifications = new ArrayList<>();

    public AdVerifications(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("Verification")) {
                parser.require(XmlPullParser.START_TAG, null, "Verification");
                verifications.add(new Verification(parser));
                parser.require(XmlPullParser.END_TAG, null, "Verification");
            } else {
                skip(parser);
            }
        }
    }
}
