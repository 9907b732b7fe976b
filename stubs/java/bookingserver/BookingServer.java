package bookingserver;

/*
 * Stand-in for the club's booking server (AppConstants.SERVER_URL), which can't be had here. It serves
 * the calls of the app's ws.ServerApi, with their paths and query names, from the data in stubs/data:
 * login (a form POST) and logout with a session cookie, password reset, device registration for push,
 * notifications, club info, promotions and the promotions' images. It keeps its sessions and devices in
 * memory.
 *
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=bookingserver.BookingServer [-Dstub.port=PORT]
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BookingServer {

    public static final String SESSION_COOKIE = "PHPSESSID";

    private final File data;
    private final HttpServer server;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();  // session id -> user id
    private final Map<String, String> devices = new ConcurrentHashMap<>();   // club + "/" + device id -> user id ("" for none)

    public BookingServer(File data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("stub.port", "8089"));
        new BookingServer(new File("stubs/data"), port).start();
        System.out.println("Booking server stand-in on http://localhost:" + port + "/");
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The user that a device was registered with for a club: "" for none, null when not registered. */
    public String registeredDevice(String club, String deviceId) {
        return devices.get(club + "/" + deviceId);
    }

    public boolean isSessionOpen(String sessionId) {
        return sessions.containsKey(sessionId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/index.php") && "login".equals(query.get("client"))) {
                // the credentials come in a POST's form body
                login(exchange, parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } else if (path.equals("/index.php") && "logout".equals(query.get("client"))) {
                String session = sessionOf(exchange);
                if (session != null) {
                    sessions.remove(session);
                }
                exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=deleted; Path=/; Max-Age=0");
                send(exchange, 200, "text/html", new byte[0]);
            } else if (path.equals("/index.php") && "forgotpassword".equals(query.get("client"))) {
                JsonObject user = findUser("email", query.get("email"));
                sendJson(exchange, user != null
                        ? result(true, "We have sent a new password to " + query.get("email") + ".")
                        : result(false, "There is no user with that e-mail."));
            } else if (path.equals("/privado/app_notifications/adddevicedetails.php")) {
                registerDevice(exchange, query);
            } else if (path.equals("/privado/app_notifications/notificationdetails.php")) {
                notifications(exchange, query);
            } else if (path.startsWith("/includes/") && path.endsWith(".json")) {
                sendFile(exchange, new File(data, path.substring(1)), "application/json");
            } else if (path.equals("/ajax.php") && "offers".equals(query.get("task"))) {
                offers(exchange, query);
            } else if (path.startsWith("/img/")) {
                sendFile(exchange, new File(data, path.substring(1)), "image/png");
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private void login(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonObject user = findUser("username", query.get("username"));
        if (user == null || !user.get("password").getAsString().equals(query.get("password"))) {
            sendJson(exchange, result(false, "The user or the password is not right."));
            return;
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, user.get("uid").getAsString());
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
        JsonObject response = result(true, null);
        response.addProperty("uid", user.get("uid").getAsString());
        sendJson(exchange, response);
    }

    private void registerDevice(HttpExchange exchange, Map<String, String> query) throws IOException {
        String device = query.get("sDeviceId");
        String club = query.get("sc_id");
        if (device == null || device.isEmpty() || club == null) {
            sendJson(exchange, result(false, "The device and the club are needed."));
            return;
        }
        String user = query.get("nUserId");
        devices.put(club + "/" + device, user == null ? "" : user);
        sendJson(exchange, result(true, null));
    }

    private void notifications(HttpExchange exchange, Map<String, String> query) throws IOException {
        String club = query.get("sc_id");
        if (registeredDevice(club, query.get("sDeviceId")) == null) {
            sendJson(exchange, result(false, "This device is not registered for notifications."));
            return;
        }
        sendJson(exchange, results(readJson("notifications.json").getAsJsonObject().get(club)));
    }

    private void offers(HttpExchange exchange, Map<String, String> query) throws IOException {
        JsonElement offers = readJson("offers.json").getAsJsonObject().get(query.get("sc_id"));
        JsonArray served = new JsonArray();
        if (offers != null) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            for (JsonElement offer : offers.getAsJsonArray()) {
                JsonObject copy = offer.getAsJsonObject().deepCopy();
                copy.addProperty("image", base + copy.get("image").getAsString());
                served.add(copy);
            }
        }
        sendJson(exchange, results(served));
    }

    private JsonObject findUser(String field, String value) throws IOException {
        for (JsonElement user : readJson("users.json").getAsJsonArray()) {
            if (user.getAsJsonObject().get(field).getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private String sessionOf(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";\\s*")) {
                if (cookie.startsWith(SESSION_COOKIE + "=")) {
                    return cookie.substring(SESSION_COOKIE.length() + 1);
                }
            }
        }
        return null;
    }

    private JsonElement readJson(String name) throws IOException {
        return JsonParser.parseString(Files.readString(new File(data, name).toPath()));
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("success", String.valueOf(success));
        if (message != null) {
            response.addProperty("message", message);
        }
        return response;
    }

    private static JsonObject results(JsonElement list) {
        JsonObject response = result(true, null);
        response.add("results", list == null ? new JsonArray() : list);
        return response;
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void sendFile(HttpExchange exchange, File file, String type) throws IOException {
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        }
    }

    private static void sendJson(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
