/*
 * Base for text elements: stores the result of readText in text and reads the id attribute without
 * keeping it.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TextElement extends XmlNode {
    public String text;

    public TextElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.getAttributeValue(null, "id");
        text = readText(parser);
    }
}
