/*
 * Impression element whose readText result TextElement stores in the inherited text field.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class Impression extends TextElement {
    public Impression(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
