/*
 * All reading happens in readResources, which requires the parser to be on a NonLinear start tag
 * and returns on its end tag.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One non-linear ad. Each resource is null when absent; other children are skipped whole.
 */
public final class NonLinear extends ResourceNode {
    public NonLinear(XmlPullParser parser) throws IOException, XmlPullParserException {
        readResources(parser, "NonLinear");
    }
}
