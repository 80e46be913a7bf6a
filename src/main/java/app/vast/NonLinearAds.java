/*
 * Parses a <NonLinearAds> element, adding each NonLinear child to nonLinears and taking the
 * tracking list from a TrackingEvents child; other children go to skip. Every child handler must
 * leave the parser on its own end tag, as require checks.
 */
package app.vast;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Container for &lt;NonLinear&gt; ads and their tracking events.
 */
public final class NonLinearAds extends XmlNode {
    public ArrayList<NonLinear> nonLinears = new ArrayList<>();
    /**
     * Null until a TrackingEvents child is seen; a second one replaces the first list.
     */
    public ArrayList<Tracking> trackingEvents;

    public NonLinearAds(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "NonLinearAds");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("NonLinear")) {
                parser.require(XmlPullParser.START_TAG, null, "NonLinear");
                nonLinears.add(new NonLinear(parser));
                parser.require(XmlPullParser.END_TAG, null, "NonLinear");
            } else if (name != null && name.equals("TrackingEvents")) {
                parser.require(XmlPullParser.START_TAG, null, "TrackingEvents");
                // Keeps the TrackingEvents list itself, not a copy.
                trackingEvents = new TrackingEvents(parser).getEvents();
                parser.require(XmlPullParser.END_TAG, null, "TrackingEvents");
            } else {
                skip(parser);
            }
        }
    }
}
