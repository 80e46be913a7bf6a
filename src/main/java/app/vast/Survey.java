package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The URI of a survey related to the creative.
 */
public final class Survey extends XmlElement {
    /**
     * Adds no fields; all parsing is left to XmlElement.
     */
    public Survey(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
