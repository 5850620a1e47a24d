/*
 * STAND-IN: a small replacement for the data-warehouse web API, for running and testing the
 * client here. It is not the real service. It holds its state in memory, answers only the paths
 * that the client's services call, and computes every answer from what it was sent.
 */
package io.fenradex.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in's core: routing, JSON, errors, and the accounts, subscriptions and sessions that
 * its parts share. Start it with the port as argument.
 */
public class StubServer {

    static final ObjectMapper JSON = new ObjectMapper();

    /** A request as a route sees it. */
    static final class Call {
        final HttpExchange exchange;
        final String tail;
        final Map<String, String> query = new HashMap<>();
        final JsonNode body;
        String userId;

        Call(HttpExchange exchange, String tail) throws IOException {
            this.exchange = exchange;
            this.tail = tail;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            body = bytes.length == 0 ? JSON.createObjectNode() : JSON.readTree(bytes);
        }

        String text(String field) {
            JsonNode node = body.get(field);
            return node == null || node.isNull() ? null : node.asText();
        }

        String bearer() {
            String header = exchange.getRequestHeaders().getFirst("Authorization");
            return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
        }
    }

    interface Route {
        Object handle(Call call) throws Exception;
    }

    /** An answer of 4xx with an ErrorResponse body. */
    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String detail) {
            super(detail);
            this.status = status;
        }
    }

    static final class User {
        final Map<String, String> keys = new LinkedHashMap<>(); // key -> scheme
        Subscription subscription;
    }

    static final class Subscription {
        final String id = UUID.randomUUID().toString();
        String name;
        final Map<String, String> roles = new LinkedHashMap<>(); // userId -> role
    }

    static final class Session {
        final String userId;
        final String accessToken = UUID.randomUUID().toString();
        final String refreshToken = UUID.randomUUID().toString();

        Session(String userId) {
            this.userId = userId;
        }
    }

    final Map<String, User> users = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>(); // access or refresh token -> session
    final Map<String, Object[]> invites = new HashMap<>(); // join code -> { subscription, role }
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        start(port);
        System.out.println("Stand-in API server on http://localhost:" + port);
    }

    public static HttpServer start(int port) throws Exception {
        StubServer stub = new StubServer();
        new SignInStub(stub);
        new SqlStub(stub, "stub" + port);
        new SubscriptionStub(stub);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", stub::serve);
        server.start();
        return server;
    }

    /**
     * Registers a route. A path ending in "/" takes the rest of the path as its tail. An open
     * route needs no access token.
     */
    void route(String method, String path, boolean isOpen, Route route) {
        routes.put(method + " " + path, route);
        open.put(method + " " + path, isOpen);
    }

    Session newSession(String userId) {
        Session session = new Session(userId);
        sessions.put(session.accessToken, session);
        sessions.put(session.refreshToken, session);
        return session;
    }

    void endSession(Session session) {
        sessions.remove(session.accessToken);
        sessions.remove(session.refreshToken);
    }

    static Map<String, Object> tokens(Session session) {
        long now = System.currentTimeMillis();
        Map<String, Object> tokens = new LinkedHashMap<>();
        tokens.put("accessToken", session.accessToken);
        tokens.put("refreshToken", session.refreshToken);
        tokens.put("accessTokenExpires", now + 30 * 60_000L);
        tokens.put("refreshTokenExpires", now + 24 * 3600_000L);
        return tokens;
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = exchange.getRequestMethod() + " " + path, tail = "";
        if (!routes.containsKey(key)) {
            for (String candidate : routes.keySet()) {
                if (candidate.endsWith("/") && key.startsWith(candidate)) {
                    tail = key.substring(candidate.length());
                    key = candidate;
                }
            }
        }

        int status = 200;
        Object answer;
        try {
            Route route = routes.get(key);
            if (route == null) {
                throw new Failure(404, "no such endpoint: " + key);
            }
            Call call = new Call(exchange, tail);
            if (!open.get(key)) {
                Session session = sessions.get(call.bearer());
                if (session == null || !session.accessToken.equals(call.bearer())) {
                    throw new Failure(401, "a live access token is required");
                }
                call.userId = session.userId;
            }
            answer = route.handle(call);
        } catch (Failure f) {
            status = f.status;
            answer = error(f.status, f.getMessage(), path);
        } catch (Exception e) {
            status = 400;
            answer = error(status, e.getMessage(), path);
        }

        byte[] bytes = answer == null ? new byte[0]
            : (answer instanceof String ? (String) answer : JSON.writeValueAsString(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static Map<String, Object> error(int status, String detail, String path) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("type", "about:blank");
        error.put("title", status == 401 ? "Unauthorized" : status == 403 ? "Forbidden" : status == 404 ? "Not Found" : "Bad Request");
        error.put("detail", detail);
        error.put("instance", path);
        return error;
    }
}
