/*
 * Gives Companion, NonLinear and Icon one shared way to read resource children. A single child is
 * read and reported as handled or not, and a loop over an element's children uses that check,
 * skipping whatever it does not handle.
 */
package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An element that shows one of the three VAST resources (companion, non-linear, icon). Each
 * resource it keeps is null when absent.
 */
public abstract class ResourceNode extends XmlNode {
    public StaticResource staticResource;
    public IFrameResource iFrameResource;

    /** Reads the child the parser stands on if it is a resource; false when it is another child. */
    protected boolean readResource(XmlPullParser parser, String name) throws IOException, XmlPullParserException {
        // A repeated StaticResource or IFrameResource replaces the earlier one; HTMLResource is
        // parsed only to move past it and is not kept.
        if ("StaticResource".equals(name)) {
            staticResource = new StaticResource(parser);
        } else if ("IFrameResource".equals(name)) {
            iFrameResource = new IFrameResource(parser);
        } else if ("HTMLResource".equals(name)) {
            new HtmlResource(parser);
        } else {
            // Returning false leaves the parser on the child's start tag, so the caller must skip
            // the child itself.
            return false;
        }
        return true;
    }

    /** Reads the element the parser stands on: its resources, other children skipped whole. */
    protected void readResources(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        // Throws unless the parser stands on a start tag called tag.
        parser.require(XmlPullParser.START_TAG, null, tag);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (!readResource(parser, name)) {
                skip(parser);
            }
            // Confirms that readResource or skip stopped on this child's end tag.
            parser.require(XmlPullParser.END_TAG, null, name);
        }
    }
}
