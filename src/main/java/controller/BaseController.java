/*
 * Parses the reply with Vast.parse and scans its ads in document order, returning the first one
 * that has an InLine part; a reply that fails to parse throws instead of giving null.
 */
package controller;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import app.vast.Ad;
import app.vast.Vast;

/** Reads the ad server's reply for a view: a VAST document. */
public abstract class BaseController {
    /**
     * The first InLine ad of the reply, or null when it holds none (no fill). Wrappers are not
     * followed.
     */
    public Ad parse(String reply) throws IOException, XmlPullParserException {
        for (Ad ad : Vast.parse(reply).ads) {
            if (ad.inLine != null) {
                return ad;
            }
        }
        return null;
    }
}
