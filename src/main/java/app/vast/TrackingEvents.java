/*
 * Parses a <TrackingEvents> element into events, one Tracking per child in document order, and
 * passes other children to skip. Each Tracking must end on its own end tag, checked by require, so
 * the loop stops at </TrackingEvents>.
 */
package app.vast;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Container element for tracking events.
 */
public final class TrackingEvents extends XmlNode {
    /**
     * Returns the live list; NonLinearAds keeps this same reference as its trackingEvents.
     */
    public final ArrayList<Tracking> getEvents() {
        return events;
    }

    public ArrayList<Tracking> events = new ArrayList<>();

    public TrackingEvents(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "TrackingEvents");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("Tracking")) {
                parser.require(XmlPullParser.START_TAG, null, "Tracking");
                events.add(new Tracking(parser));
                parser.require(XmlPullParser.END_TAG, null, "Tracking");
            } else {
                skip(parser);
            }
        }
    }
}
