package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * One non-linear ad. Each resource is null when absent; other children are skipped whole.
 */
public final class NonLinear extends XmlNode {
    public StaticResource staticResource;
    public IFrameResource iFrameResource;
    public HtmlResource htmlResource;

    public NonLinear(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "NonLinear");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("StaticResource")) {
                staticResource = new StaticResource(parser);
            } else if (name != null && name.equals("IFrameResource")) {
                iFrameResource = new IFrameResource(parser);
            } else if (name != null && name.equals("HTMLResource")) {
                htmlResource = new HtmlResource(parser);
            } else {
                skip(parser);
            }
            parser.require(XmlPullParser.END_TAG, null, name);
        }
    }
}
