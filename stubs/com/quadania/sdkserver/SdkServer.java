package com.quadania.sdkserver;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's server (not the real one), on this machine: JSON in and out, code 0 for
 * success. It creates orders, answers payment notifies for them, converts channel players into
 * accounts and takes data events. Each request is printed and kept in requests.
 */
public final class SdkServer {
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Order id to whether it was notified already. */
    private static final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    private static final AtomicInteger nextOrder = new AtomicInteger(1);
    private static HttpServer server;

    /**
     * Starts the server at the host and port of the URL, once.
     */
    public static synchronized void start(String url) throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(url);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(path + " " + body);
        System.out.println("[SDK server] " + path + " " + body);
        int status = 200;
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject(body);
            if (path.endsWith("/order")) {
                require(request, "product_id", "game_id");
                String orderId = request.getString("game_id") + "-" + nextOrder.getAndIncrement();
                orders.put(orderId, false);
                answer.put("code", 0).put("order_id", orderId);
            } else if (path.contains("/service/notify/")) {
                require(request, "order_id");
                Boolean notified = orders.replace(request.getString("order_id"), true);
                answer.put("code", notified == null ? 1 : notified ? 255 : 0);
            } else if (path.endsWith("/account/convert")) {
                require(request, "player_id", "sign", "ts");
                String playerId = request.getString("player_id");
                JSONObject entity = new JSONObject().put("accid", "hw-" + playerId).put("player_id", playerId)
                        .put("account", request.optString("account")).put("game_id", request.optString("game_id"));
                answer.put("code", 0).put("accid", "hw-" + playerId)
                        .put("token", digest(playerId + request.getString("ts") + request.getString("sign")))
                        .put("entity", entity).put("sign", digest(entity.toString()));
            } else if (path.endsWith("/data/event")) {
                require(request, "event_id");
                answer.put("code", 0);
            } else {
                status = 404;
                answer.put("code", 404);
            }
        } catch (JSONException e) {
            status = 400;
            answer = new JSONObject(Collections.singletonMap("msg", String.valueOf(e.getMessage())));
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private static void require(JSONObject request, String... names) throws JSONException {
        for (String name : names) {
            if (request.optString(name).isEmpty()) {
                throw new JSONException("missing " + name);
            }
        }
    }

    private static String digest(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
