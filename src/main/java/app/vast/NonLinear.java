package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One non-linear ad. Each resource is null when absent; other children are skipped whole.
 */
public final class NonLinear extends ResourceNode {
    public NonLinear(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "NonLinear");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (!readResource(parser, name)) {
                skip(parser);
            }
            parser.require(XmlPullParser.END_TAG, null, name);
        }
    }
}
