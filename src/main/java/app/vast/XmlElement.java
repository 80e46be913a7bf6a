/*
 * Reads the element's trimmed text once, in the constructor, into text; the parser must stand on
 * the element's start tag.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An element whose content is its text, like TextElement.
 */
public class XmlElement extends XmlNode {
    public String text;

    public XmlElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        text = readText(parser);
    }
}
