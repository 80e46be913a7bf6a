/*
 * All reading happens in readResources, which requires the parser to be on a Companion start tag
 * and returns on its end tag.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One companion ad. Each resource is null when absent; other children are skipped whole.
 */
public final class Companion extends ResourceNode {
    public Companion(XmlPullParser parser) throws IOException, XmlPullParserException {
        readResources(parser, "Companion");
    }
}
