/*
 * Stand-in for the two servers that the app talks to and that can't be had here: the society's API
 * (api/...) and the pincode service (pincode/{pin}). One small HTTP server on this machine; its
 * state lives in memory, seeded at start from data.json beside it (users, option lists, pincodes).
 * Start it with: mvn -q compile exec:java  (port 8080; -Dexec.args=PORT for another).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private static final Gson GSON = new Gson();
    private static final Pattern DESTROY = Pattern.compile("/api/society/cattle/(\\d+)/destroy");
    private static final Pattern FILENAME = Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"");

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final List<Map<String, Object>> cattle = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int lastId;

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://localhost:" + backend.port() + "/");
    }

    /**
     * Starts on the given port; 0 takes a free one.
     */
    public BackendServer(int port) throws IOException {
        try (Reader reader = new InputStreamReader(BackendServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String route = exchange.getRequestMethod() + " " + path;
        try {
            if (route.equals("POST /api/login")) {
                login(exchange);
            } else if (path.startsWith("/api/society/") && !users.containsKey(token(exchange))) {
                reply(exchange, 401, message("Unauthenticated"));
            } else if (route.equals("GET /api/society/cattle")) {
                reply(exchange, 200, Map.of("data", cattle));
            } else if (route.equals("GET /api/society/cattle/category")) {
                reply(exchange, 200, Map.of("data", data.get("options")));
            } else if (route.equals("POST /api/society/cattle/image")) {
                upload(exchange);
            } else if (route.equals("POST /api/society/cattle/add")) {
                add(exchange);
            } else if (route.startsWith("GET ") && DESTROY.matcher(path).matches()) {
                destroy(exchange, Integer.parseInt(path.split("/")[4]));
            } else if (route.startsWith("GET /images/") && images.containsKey(path.substring(8))) {
                byte[] image = images.get(path.substring(8));
                exchange.getResponseHeaders().set("Content-Type", URLConnection.guessContentTypeFromName(path));
                send(exchange, 200, image);
            } else if (route.startsWith("GET /pincode/")) {
                pincode(exchange, path.substring(9));
            } else {
                reply(exchange, 404, message("Not found"));
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, message(String.valueOf(e.getMessage())));
        }
    }

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("email").getAsString().equals(form.get("email"))
                    && user.get("password").getAsString().equals(form.get("password"))) {
                String token = UUID.randomUUID().toString();
                users.put(token, user);
                reply(exchange, 200, Map.of("data", Map.of("access_token", token, "user", Map.of(
                        "email", user.get("email"), "userable", Map.of("name", user.get("name"))))));
                return;
            }
        }
        reply(exchange, 401, message("Invalid email or password"));
    }

    /**
     * Stores the multipart part "image" under a new name, which the reply gives back.
     */
    private void upload(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        // ISO-8859-1 maps each byte to one char, so the file's bytes come back unchanged.
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0 && part.substring(0, split).contains("name=\"image\"")) {
                Matcher filename = FILENAME.matcher(part.substring(0, split));
                String extension = filename.find() && filename.group(1) != null ? filename.group(1) : "";
                String name = UUID.randomUUID() + extension;
                images.put(name, part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                reply(exchange, 200, Map.of("data", List.of(Map.of("image", name))));
                return;
            }
        }
        reply(exchange, 422, message("No image"));
    }

    private void add(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String breed = null;
        for (JsonElement option : data.getAsJsonObject("options").getAsJsonArray("breeds")) {
            if (option.getAsJsonObject().get("id").getAsString().equals(form.get("breed"))) {
                breed = option.getAsJsonObject().get("title").getAsString();
            }
        }
        if (breed == null) {
            reply(exchange, 422, message("Unknown breed"));
            return;
        }
        Map<String, Object> entry = new LinkedHashMap<>(form);
        entry.put("id", ++lastId);
        entry.put("breed", breed);
        entry.put("farmer_name", form.get("owner_name"));
        String image = form.getOrDefault("image", "");
        String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/" + image;
        entry.put("images", image.isEmpty() ? List.of() : List.of(Map.of("avatar_url", url)));
        cattle.add(entry);
        reply(exchange, 200, Map.of("metadata", message("Cattle added"), "data", entry));
    }

    private void destroy(HttpExchange exchange, int id) throws IOException {
        if (cattle.removeIf(entry -> entry.get("id").equals(id))) {
            reply(exchange, 200, message("Cattle deleted"));
        } else {
            reply(exchange, 404, message("No cattle " + id));
        }
    }

    /**
     * One entry, as the pincode service answers; an unknown pincode has no PostOffice.
     */
    private void pincode(HttpExchange exchange, String pin) throws IOException {
        Map<String, Object> entry = new LinkedHashMap<>();
        JsonElement offices = data.getAsJsonObject("pincodes").get(pin);
        entry.put("Status", offices == null ? "Error" : "Success");
        entry.put("PostOffice", offices);
        reply(exchange, 200, List.of(entry));
    }

    private static String token(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static Map<String, String> message(String message) {
        return Map.of("message", message);
    }

    private static void reply(HttpExchange exchange, int status, Object body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
