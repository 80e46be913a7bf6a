/*
 * Collects placement, ad types and format through setters. prepare then reads the server address
 * from a system property at call time and appends those values as query parameters. An unset
 * format or type set is left out; each type becomes its own repeated type parameter, in EnumSet
 * order.
 */
package request;

import android.net.Uri;

import java.util.EnumSet;

import adtype.AdType;
import format.Format;

/**
 * One request to the in-house ad server: the placement, the ad kinds and the document format. The
 * server's address is the setting (system property) "adserver.url".
 */
public class AdRequestBuilder {
    public static final String SERVER_SETTING = "adserver.url";

    private String placement;
    private EnumSet<AdType> adTypes;
    private Format type;

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setAdTypes(EnumSet<AdType> adTypes) {
        this.adTypes = adTypes;
    }

    public void setType(Format type) {
        this.type = type;
    }

    /**
     * The request's address, or null while no ad server is set.
     */
    public String prepare() {
        String server = System.getProperty(SERVER_SETTING);
        if (server == null || server.isEmpty()) {
            return null;
        }
        Uri.Builder uri = Uri.parse(server).buildUpon().appendQueryParameter("placement", placement);
        if (type != null) {
            uri.appendQueryParameter("format", type.name());
        }
        if (adTypes != null) {
            for (AdType adType : adTypes) {
                uri.appendQueryParameter("type", adType.name());
            }
        }
        return uri.build().toString();
    }
}
