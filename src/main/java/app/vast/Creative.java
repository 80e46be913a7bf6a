/*
 * Reads one Creative element and keeps its id, companions, non-linear ads and creative extensions;
 * every other child is skipped with its subtree. Each child handler starts on the child's start
 * tag and must leave the parser on that child's end tag, so the next END_TAG the loop sees is
 * Creative's own.
 */
package app.vast;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses one &lt;Creative&gt;. id is null when the attribute is missing. The lists stay null when
 * their container is absent; Linear is skipped whole.
 */
public final class Creative extends XmlNode {
    public String id;
    public ArrayList<Companion> companions;
    public NonLinearAds nonLinearAds;
    public ArrayList<CreativeExtension> extensions;

    public Creative(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Creative");
        id = parser.getAttributeValue(null, "id");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("CompanionAds")) {
                // A repeated CompanionAds replaces the earlier list rather than adding to it.
                companions = new CompanionAds(parser).getCompanions();
            } else if (name != null && name.equals("NonLinearAds")) {
                nonLinearAds = new NonLinearAds(parser);
            } else if (name != null && name.equals("CreativeExtensions")) {
                extensions = new CreativeExtensions(parser).extensions;
            } else {
                skip(parser);
            }
            // Throws if a handler stopped anywhere but the end tag of the child it was given,
            // which would otherwise put the loop out of step.
            parser.require(XmlPullParser.END_TAG, null, name);
        }
    }
}
