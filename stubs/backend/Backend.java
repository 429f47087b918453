// Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
// that answers the login and database requests of ServerDailyExpenses4 (protocol in shared/NOTES.md).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts (email, password, pk_subscription) are read from a JSON file at start. Each login
 * issues a new token; a database request is kept under its ID only with a token issued here.
 */
public class Backend {
    private final HttpServer server;
    private final JSONArray accounts;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Map<Integer, JSONObject> databases = new ConcurrentHashMap<>();

    public Backend(int port, Path accountsFile) throws IOException, JSONException {
        accounts = new JSONArray(Files.readString(accountsFile));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public JSONObject getDatabase(int id) {
        return databases.get(id);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            switch (request.optString("get")) {
                case "login":
                    reply = login(request.getJSONObject("user"));
                    break;
                case "database":
                    reply = database(exchange.getRequestHeaders().getFirst("x-token"), request);
                    break;
                default:
                    reply = failure("Unknown request");
            }
        } catch (JSONException e) {
            reply = failure(e.getMessage());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject login(JSONObject user) throws JSONException {
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.getString("email").equals(user.optString("email"))) {
                if (!account.getString("password").equals(user.optString("password"))) {
                    return failure("Wrong password");
                }
                String token = UUID.randomUUID().toString();
                tokens.add(token);
                JSONObject subscription = new JSONObject().put("pk_subscription", account.get("pk_subscription"));
                JSONObject data = new JSONObject().put("subscription", new JSONArray().put(subscription));
                return new JSONObject().put("status", 1).put("found", 1).put("token", token).put("data", data);
            }
        }
        return new JSONObject().put("status", 1).put("found", 0);
    }

    private JSONObject database(String token, JSONObject request) throws JSONException {
        if (token == null || !tokens.contains(token)) {
            return failure("Invalid token");
        }
        databases.put(request.getInt("ID"), request.getJSONObject("database"));
        return new JSONObject().put("status", 1);
    }

    private static JSONObject failure(String message) {
        return new JSONObject(Map.of("status", 0, "message", message));
    }
}
