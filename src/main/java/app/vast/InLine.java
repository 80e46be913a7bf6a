/*
 * Walks the children of one InLine element and keeps only the creatives list and the extensions.
 * Every other known child is still parsed so that the parser moves past it, and unknown children
 * are skipped whole. Each handler starts on the child's start tag and stops on its end tag, which
 * is why the loop's END_TAG test only ever sees InLine's own end.
 */
package app.vast;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses an &lt;InLine&gt; ad element: the ad itself, as opposed to a Wrapper that points to it.
 */
public final class InLine extends XmlNode {
    /**
     * Null when absent. A repeated Creatives or Extensions replaces the earlier value.
     */
    public ArrayList<Creative> creatives;
    public Extensions extensions;

    public InLine(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "InLine");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("AdSystem")) {
                // These objects are built only to consume their elements; their contents are
                // discarded at once.
                new AdSystem(parser);
            } else if (name != null && name.equals("AdTitle")) {
                new Title(parser);
            } else if (name != null && name.equals("Impression")) {
                new Impression(parser);
            } else if (name != null && name.equals("Category")) {
                new Category(parser);
            } else if (name != null && name.equals("Description")) {
                new Description(parser);
            } else if (name != null && name.equals("Advertiser")) {
                new Advertiser(parser);
            } else if (name != null && name.equals("Pricing")) {
                new Pricing(parser);
            } else if (name != null && name.equals("Survey")) {
                new Survey(parser);
            } else if (name != null && name.equals("Error")) {
                new ErrorElement(parser);
            } else if (name != null && name.equals("Creatives")) {
                creatives = new Creatives(parser).getCreatives();
            } else if (name != null && name.equals("Extensions")) {
                extensions = new Extensions(parser);
            } else if (name != null && name.equals("AdVerifications")) {
                // AdVerifications is read and then dropped, like the other children above that are
                // not kept.
                new AdVerifications(parser);
            } else {
                skip(parser);
            }
            // Throws if a handler left the parser anywhere but the end tag of the child called
            // name.
            parser.require(XmlPullParser.END_TAG, null, name);
        }
    }
}
