package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A container tag for properties associated with the ad.
 */
public final class AdParameters extends XmlElement {
    /**
     * Adds no fields; all parsing is left to XmlElement.
     */
    public AdParameters(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
