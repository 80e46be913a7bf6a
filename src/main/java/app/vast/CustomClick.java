/*
 * Custom click element; TextElement's constructor stores the readText result in the inherited text
 * field.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A custom click URI.
 */
public final class CustomClick extends TextElement {
    public CustomClick(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
