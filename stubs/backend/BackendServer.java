// Stand-in for the support back end, which can't be had here: an in-memory HTTP server on 127.0.0.1.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    private static JSONObject config = new JSONObject();
    private static final JSONArray events = new JSONArray();
    private static final Map<String, JSONObject> conversations = new HashMap<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Back end stand-in on " + start(Integer.parseInt(args[0])).getAddress());
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println(route + " " + text);
        JSONObject request = new JSONObject(text.isEmpty() ? "{}" : text);
        JSONObject conversation = route.endsWith("/messages/") ? conversations.get(route.split("/")[2]) : null;
        Object answer = conversation;
        int status = 200;
        if (route.equals("PUT /config/")) {
            config = request;
        }
        if (route.endsWith(" /config/")) {
            String etag = "\"" + config.toString().hashCode() + "\"";
            exchange.getResponseHeaders().set("ETag", etag);
            status = etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match")) ? 304 : 200;
            answer = status == 304 ? "" : config;
        } else if (route.equals("POST /profiles/")) {
            answer = new JSONObject().put("id", request.optString("id", UUID.randomUUID().toString()));
        } else if (route.endsWith(" /events/")) {
            for (Object event : request.optJSONArray("events", new JSONArray())) {
                events.put(((JSONObject) event).put("profile", request.opt("profile")).put("uid", request.opt("uid")));
            }
            answer = events;
        } else if (route.equals("POST /conversations/")) {
            conversation = new JSONObject().put("id", UUID.randomUUID().toString()).put("profile", request.get("profile")).put("messages", new JSONArray());
            conversations.put(conversation.getString("id"), conversation);
            answer = conversation;
        } else if (route.startsWith("GET /conversations/?profile=")) {
            answer = new JSONArray(conversations.values().stream().filter(found -> route.endsWith("=" + found.get("profile"))).toArray());
        }
        if (conversation != null) {
            conversation.getJSONArray("messages").put(new JSONObject().put("author", request.optString("author", "user")).put("body", request.get("body")));
        }
        byte[] bytes = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : status, status == 304 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
