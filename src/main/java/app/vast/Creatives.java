/*
 * Parses a <Creatives> element into a list of Creative objects, one per child, in document order;
 * other children go to skip. The require after each Creative throws if that constructor did not
 * stop on its end tag, so the loop can end at </Creatives>.
 */
package app.vast;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parent element of individual Creative elements.
 */
public final class Creatives extends XmlNode {
    /**
     * Hands out the live list: Wrapper stores this same reference as its creatives field.
     */
    public final ArrayList<Creative> getCreatives() {
        return creatives;
    }

    public ArrayList<Creative> creatives = new ArrayList<>();

    public Creatives(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Creatives");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("Creative")) {
                parser.require(XmlPullParser.START_TAG, null, "Creative");
                creatives.add(new Creative(parser));
                parser.require(XmlPullParser.END_TAG, null, "Creative");
            } else {
                skip(parser);
            }
        }
    }
}
