// Stand-in for the game's server (order upload, own orders, server config): a small HTTP server
// on 127.0.0.1 that reads what NetWorkHelper sends and answers in the same encoded form.
package gameserver;

import com.calbetor.lib.base.NetWorkHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {

    /** The system property naming the server's address; libbase's log1 answers with it. */
    public static final String URL_PROPERTY = "gameserver.url";

    /** The config answered to a config request. */
    public static volatile String config = "{}";

    /** Orders uploaded so far, by orderId (a re-sent order replaces the kept one). */
    public static final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<>());

    private static HttpServer server;

    /**
     * Starts the server on the port that gameserver.url names, or on a free port, and sets
     * gameserver.url to its address, e.g. http://127.0.0.1:40123/, which it returns.
     */
    public static synchronized String start() throws IOException {
        String url = System.getProperty(URL_PROPERTY);
        int port = url == null || url.isEmpty() ? 0 : Math.max(URI.create(url).getPort(), 0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", GameServer::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    /** Stops the server; gameserver.url keeps its address, so requests then fail to connect. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 400;
        String answer = "not a request of NetWorkHelper";
        if ("POST".equals(exchange.getRequestMethod()) && "3".equals(exchange.getRequestHeaders().getFirst("v"))) {
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                answer = answer(new JSONObject(NetWorkHelper.log1(new JSONObject(body).getString("params"))));
                status = 200;
            } catch (JSONException e) {
                answer = e.getMessage();
            }
        }
        byte[] out = NetWorkHelper.log(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** Keeps an order upload, answers an own-order request, and answers anything else with the config. */
    private static String answer(JSONObject request) throws JSONException {
        if (request.has("orders")) {
            JSONArray sent = request.getJSONArray("orders");
            for (int i = 0; i < sent.length(); i++) {
                JSONObject order = sent.getJSONObject(i);
                orders.put(order.optString("orderId"), order);
            }
            return new JSONObject().put("code", 0).toString();
        }
        if (request.has("orderIds")) {
            JSONArray ids = request.getJSONArray("orderIds");
            JSONArray owned = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject order = orders.get(ids.getString(i));
                if (order != null) {
                    owned.put(order);
                }
            }
            return new JSONObject().put("orders", owned).toString();
        }
        return config;
    }
}
