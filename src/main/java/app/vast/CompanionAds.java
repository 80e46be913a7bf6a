/*
 * Parses a <CompanionAds> element and appends one Companion per child, in document order, handing
 * other children to skip. The loop ends at the first end tag next() reports, so each Companion
 * must finish on its own end tag, as the trailing require enforces.
 */
package app.vast;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Container for &lt;Companion&gt; ad elements.
 */
public final class CompanionAds extends XmlNode {
    /**
     * Returns the live list, not a copy.
     */
    public final ArrayList<Companion> getCompanions() {
        return companions;
    }

    public ArrayList<Companion> companions = new ArrayList<>();

    public CompanionAds(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "CompanionAds");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("Companion")) {
                parser.require(XmlPullParser.START_TAG, null, "Companion");
                companions.add(new Companion(parser));
                parser.require(XmlPullParser.END_TAG, null, "Companion");
            } else {
                skip(parser);
            }
        }
    }
}
