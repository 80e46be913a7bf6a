/*
 * Title element; its readText result is stored by TextElement in the inherited text field.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Specifies the title of the ad.
 */
public final class Title extends TextElement {
    public Title(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
