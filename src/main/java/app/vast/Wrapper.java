/*
 * Parses a <Wrapper> element, keeping its VASTAdTagURI, its Impression elements and the Creatives
 * list. AdSystem, Error and Extensions children are parsed and dropped, and unknown children go to
 * skip. The loop ends at the first end tag next() returns. Each child handler must therefore stop
 * on its own end tag, which the require after it checks.
 */
package app.vast;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses a &lt;Wrapper&gt; ad element.
 */
public final class Wrapper extends XmlNode {
    public AdTagUri adTagUri;
    public ArrayList<Impression> impressions;
    public ArrayList<Creative> creatives;

    public Wrapper(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Wrapper");
        // These three attributes are read and discarded; none of them changes how parsing
        // proceeds.
        parser.getAttributeValue(null, "followAdditionalWrappers");
        parser.getAttributeValue(null, "allowMultipleAds");
        parser.getAttributeValue(null, "fallbackOnNoAd");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("AdSystem")) {
                parser.require(XmlPullParser.START_TAG, null, "AdSystem");
                // Built only to move the parser past the child; the result is not stored.
                new AdSystem(parser);
                parser.require(XmlPullParser.END_TAG, null, "AdSystem");
            } else if (name != null && name.equals("Error")) {
                parser.require(XmlPullParser.START_TAG, null, "Error");
                new ErrorElement(parser);
                parser.require(XmlPullParser.END_TAG, null, "Error");
            } else if (name != null && name.equals("VASTAdTagURI")) {
                parser.require(XmlPullParser.START_TAG, null, "VASTAdTagURI");
                adTagUri = new AdTagUri(parser);
                parser.require(XmlPullParser.END_TAG, null, "VASTAdTagURI");
            } else if (name != null && name.equals("Impression")) {
                // Created on the first Impression, so impressions stays null when the wrapper has
                // none.
                if (impressions == null) {
                    impressions = new ArrayList<>();
                }
                parser.require(XmlPullParser.START_TAG, null, "Impression");
                impressions.add(new Impression(parser));
                parser.require(XmlPullParser.END_TAG, null, "Impression");
            } else if (name != null && name.equals("Creatives")) {
                parser.require(XmlPullParser.START_TAG, null, "Creatives");
                // If several Creatives children appear, the last one's list replaces the earlier
                // ones.
                creatives = new Creatives(parser).getCreatives();
                parser.require(XmlPullParser.END_TAG, null, "Creatives");
            } else if (name != null && name.equals("Extensions")) {
                parser.require(XmlPullParser.START_TAG, null, "Extensions");
                new Extensions(parser);
                parser.require(XmlPullParser.END_TAG, null, "Extensions");
            } else {
                skip(parser);
            }
        }
    }
}
