/*
 * Stand-in for the game's server, the backend that app.stats.ABCService calls through app.core.HttpClient.
 * A plain HTTP server on 127.0.0.1, on the port of the setting game.server.port (a free port when unset).
 * It answers each POST in the form app.model.ApiResponse reads, built from what the request carried:
 * code 0, the server's time, one analytics event that tells what it received, and as data the JSON
 * object of the request's body. A body that is no JSON object (the encrypted form: this stand-in holds
 * no key) is answered with an error code. A test may have the next request answered with an error
 * code, as the real server answers an expired login (109).
 */
package gameserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class GameServer {
    /** The setting that gives the port to listen on. */
    public static final String PORT_PROPERTY = "game.server.port";
    /** The app's setting that points its server client at another server (app.core.HttpClient). */
    public static final String CLIENT_URL_PROPERTY = "game.server.url";
    /** The code answered to a body that cannot be read. */
    public static final int CODE_UNREADABLE_BODY = 400;

    private final HttpServer server;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private volatile JsonObject nextError;

    private GameServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on the port of the setting, or on a free port. */
    public static GameServer start() throws IOException {
        return start(Integer.getInteger(PORT_PROPERTY, 0));
    }

    public static GameServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        GameServer gameServer = new GameServer(http);
        http.createContext("/", gameServer::handle);
        http.start();
        return gameServer;
    }

    /** The base URL of this server, as the client's setting takes it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points the app's server client at this server (the client reads the setting when first used). */
    public GameServer useAsAppServer() {
        System.setProperty(CLIENT_URL_PROPERTY, baseUrl());
        return this;
    }

    /** Has the next request answered with this code and message. */
    public void answerNextWith(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        nextError = error;
    }

    /** The body of the next request received, or null when none comes within the time. */
    public String takeRequest(long timeoutMillis) throws InterruptedException {
        return received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(body);

        JsonObject reply = new JsonObject();
        JsonObject data = parseObject(body);
        JsonObject error = nextError;
        nextError = null;
        if (error != null) {
            reply.add("code", error.get("code"));
            reply.add("message", error.get("message"));
        } else if (data == null) {
            reply.addProperty("code", CODE_UNREADABLE_BODY);
            reply.addProperty("message", "the request's body is no JSON object");
        } else {
            reply.addProperty("code", 0);
            reply.addProperty("message", "");
        }
        reply.addProperty("time", System.currentTimeMillis() / 1000);
        reply.addProperty("durian", 0);
        reply.add("common", common(exchange, body));
        if (data != null) {
            reply.add("data", data);
        }

        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The analytics the reply hands to the app: one event telling what this server received. */
    private static JsonObject common(HttpExchange exchange, String body) {
        JsonObject values = new JsonObject();
        values.addProperty("method", exchange.getRequestMethod());
        values.addProperty("path", exchange.getRequestURI().getPath());
        values.addProperty("bytes", body.getBytes(StandardCharsets.UTF_8).length);
        JsonObject event = new JsonObject();
        event.addProperty("event", "server_request");
        event.add("values", values);
        JsonArray analytics = new JsonArray();
        analytics.add(event);
        JsonObject common = new JsonObject();
        common.addProperty("af_switch", 0);
        common.add("anas", analytics);
        return common;
    }

    private static JsonObject parseObject(String body) {
        try {
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
