/*
 * Reads a whole VAST document and collects one Ad per Ad element; every other child of the root is
 * skipped whole. A document with no Ad elements gives an empty list, not null.
 */
package app.vast;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The root &lt;VAST&gt; element: the ads of one document, in document order.
 */
public final class Vast extends XmlNode {
    public final ArrayList<Ad> ads = new ArrayList<>();

    public Vast(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "VAST");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("Ad")) {
                // The Ad constructor is entered on the Ad start tag; the require below throws
                // unless it stopped on the matching end tag.
                ads.add(new Ad(parser));
                parser.require(XmlPullParser.END_TAG, null, "Ad");
            } else {
                skip(parser);
            }
        }
    }

    /**
     * Parses a whole VAST document.
     */
    public static Vast parse(String document) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, prefixed names are compared exactly as written, so the tag checks
        // match the document's text.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(document));
        // Moves past the prolog and any whitespace to the root start tag; the Vast constructor
        // then throws unless that tag is VAST.
        parser.nextTag();
        return new Vast(parser);
    }
}
