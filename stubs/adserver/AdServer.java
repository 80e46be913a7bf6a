/*
 * Stand-in for the in-house ad server that the own ad SDK (ads.view.BaseAdView) asks for ads. It
 * binds 127.0.0.1 on the port in the setting "adserver.port" (0 or unset: any free port), answers
 * a placement request (GET /ad?placement=...) with a VAST document built from the request, whose
 * ad page is served at /page. It does no ad business: one ad per placement, a fixed price.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class AdServer {
    public static final String PORT_SETTING = "adserver.port";
    /** The setting the SDK reads the ad server's address from (request.AdRequestBuilder). */
    public static final String URL_SETTING = "adserver.url";

    private static HttpServer server;

    private AdServer() {
    }

    /** Starts the stand-in (once) and points the SDK at it; returns its base address. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger(PORT_SETTING, 0)), 0);
            server.createContext("/ad", AdServer::answerAd);
            server.createContext("/page", AdServer::answerPage);
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(URL_SETTING, base + "/ad");
        return base;
    }

    private static void answerAd(HttpExchange exchange) throws IOException {
        String placement = "";
        List<String> details = new ArrayList<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] parts = pair.split("=", 2);
            String value = parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8.name()) : "";
            if (parts[0].equals("placement")) {
                placement = value;
            } else {
                details.add(parts[0] + "=" + value);
            }
        }
        String vast;
        if (placement.isEmpty()) {
            vast = "<VAST version=\"4.0\"/>"; // no placement, no fill
        } else {
            String page = base(exchange) + "/page?placement=" + URLEncoder.encode(placement, StandardCharsets.UTF_8.name());
            vast = "<VAST version=\"4.0\">\n"
                    + " <Ad id=\"" + xml(placement) + "\">\n"
                    + "  <InLine>\n"
                    + "   <AdSystem version=\"1\">stand-in</AdSystem>\n"
                    + "   <AdTitle>" + xml(placement) + "</AdTitle>\n"
                    + "   <Description>" + xml(String.join(" ", details)) + "</Description>\n"
                    + "   <Creatives>\n"
                    + "    <Creative id=\"" + xml(placement) + "-page\">\n"
                    + "     <CompanionAds>\n"
                    + "      <Companion width=\"320\" height=\"480\">\n"
                    + "       <IFrameResource><![CDATA[" + page + "]]></IFrameResource>\n"
                    + "      </Companion>\n"
                    + "     </CompanionAds>\n"
                    + "    </Creative>\n"
                    + "   </Creatives>\n"
                    + "   <Extensions>\n"
                    + "    <Extension type=\"network\">stand-in</Extension>\n"
                    + "    <Extension type=\"ecpm\">1.0</Extension>\n"
                    + "   </Extensions>\n"
                    + "  </InLine>\n"
                    + " </Ad>\n"
                    + "</VAST>\n";
        }
        send(exchange, "application/xml", vast);
    }

    private static void answerPage(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        send(exchange, "text/html", "<html><body><h1>" + xml(query == null ? "" : query)
                + "</h1><a href=\"" + base(exchange) + "/page?clicked\">open</a></body></html>");
    }

    private static String base(HttpExchange exchange) {
        return "http://127.0.0.1:" + exchange.getLocalAddress().getPort();
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
