/*
 * One creative extension element, parsed wholly by the inherited XmlElement constructor it
 * forwards the parser to.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A single creative extension.
 */
public final class CreativeExtension extends XmlElement {
    public CreativeExtension(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
