/*
 * Static resource element, parsed wholly by the inherited XmlElement constructor it forwards the
 * parser to.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The URI to a static resource.
 */
public final class StaticResource extends XmlElement {
    public StaticResource(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
