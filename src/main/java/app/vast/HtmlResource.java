package app.vast;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A fragment of HTML used as a resource.
 */
public final class HtmlResource extends TextElement {
    /**
     * Adds nothing to TextElement; the element text lands in text.
     */
    public HtmlResource(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }
}
