// Stand-in for the forum's servers (outside, not available): a small working replacement on
// loopback, keeping its data in memory. src/main/assets/grs_sdk_global_route_config_gamedevplayersdk.json
// points every service address at it.
package localforum;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class LocalForumServer {
    /** Exchange attribute holding the request body's bytes, for path handlers that take files. */
    public static final String BODY = "body";

    /** The port that the route asset names. */
    public static final int PORT = 18765;

    private static LocalForumServer instance;

    private final Map<String, App> apps = new ConcurrentHashMap<>();

    /** Game (cp) access token of a player -> player id. */
    private final Map<String, String> players = new ConcurrentHashMap<>();

    /** Developer access token -> client id. */
    private final Map<String, String> developerTokens = new ConcurrentHashMap<>();

    /** Request method name -> its handler, for the JSON and form APIs. */
    private final Map<String, Handler> methods = new ConcurrentHashMap<>();

    /** Path prefix -> its handler, for pages and files. */
    private final Map<String, Handler> paths = new ConcurrentHashMap<>();

    private HttpServer server;

    private volatile int requestCount;

    /** Request methods whose service is down: they are answered 503 until brought back. */
    private final java.util.Set<String> downMethods = ConcurrentHashMap.newKeySet();

    /** An app registered with the developer service. */
    public static final class App {
        final String appId;
        final String clientId;
        final String clientSecret;
        final String cpId;
        boolean forumEnabled = true;

        App(String appId, String clientId, String clientSecret, String cpId) {
            this.appId = appId;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.cpId = cpId;
        }
    }

    /** Answers one request. */
    public interface Handler {
        Reply handle(Call call) throws JSONException;
    }

    /** One request: its exchange, its parameters (JSON body or form) and the app it names. */
    public static final class Call {
        public final HttpExchange exchange;
        public final JSONObject request;
        public final String appId;

        Call(HttpExchange exchange, JSONObject request) {
            this.exchange = exchange;
            this.request = request;
            this.appId = exchange.getRequestHeaders().getFirst("appId");
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private LocalForumServer() {
        methods.put("client.gdps.player.auth", this::playerAuth);
        AuthApi.install(this);
        ForumApi.register(this);
        TopicApi.install(this);
        PublishApi.install(this);
        TabsApi.register(this);
        SearchApi.register(this);
    }

    public void addMethod(String method, Handler handler) {
        methods.put(method, handler);
    }

    public void addPath(String prefix, Handler handler) {
        paths.put(prefix, handler);
    }

    public boolean isPlayerToken(String cpAccessToken) {
        return players.containsKey(cpAccessToken);
    }

    public App getApp(String appId) {
        return appId == null ? null : apps.get(appId);
    }

    /** The one server of this process, started on first use. */
    public static synchronized LocalForumServer start() throws IOException {
        if (instance == null) {
            LocalForumServer created = new LocalForumServer();
            created.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            created.server.setExecutor(Executors.newCachedThreadPool());
            created.server.createContext("/", created::handle);
            created.server.start();
            instance = created;
        }
        return instance;
    }

    /** Forgets all data. */
    public synchronized void reset() {
        apps.clear();
        players.clear();
        developerTokens.clear();
        requestCount = 0;
        downMethods.clear();
    }

    public void addApp(String appId, String clientId, String clientSecret, String cpId) {
        apps.put(appId, new App(appId, clientId, clientSecret, cpId));
    }

    public void setForumEnabled(String appId, boolean enabled) {
        apps.get(appId).forumEnabled = enabled;
    }

    public void addPlayer(String cpAccessToken, String playerId) {
        players.put(cpAccessToken, playerId);
    }

    /** Takes the service of a request method down (its requests get 503), or brings it back. */
    public void setDown(String method, boolean down) {
        if (down) {
            downMethods.add(method);
        } else {
            downMethods.remove(method);
        }
    }

    public int getRequestCount() {
        return requestCount;
    }

    private void handle(HttpExchange exchange) throws IOException {
        requestCount++;
        byte[] body = readAll(exchange.getRequestBody());
        exchange.setAttribute(BODY, body);
        Reply reply;
        try {
            reply = route(exchange, new String(body, StandardCharsets.UTF_8));
        } catch (JSONException | RuntimeException e) {
            reply = new Reply(500, "{\"error\":\"" + e + "\"}");
        }
        byte[] out = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Reply route(HttpExchange exchange, String body) throws JSONException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/oauth2/v1/token")) {
            return token(parseForm(body));
        }
        for (Map.Entry<String, Handler> entry : paths.entrySet()) {
            if (path.startsWith(entry.getKey())) {
                boolean file = "PUT".equals(exchange.getRequestMethod());
                return entry.getValue().handle(new Call(exchange, file ? new JSONObject() : parseForm(body)));
            }
        }
        JSONObject request = parseRequest(exchange, body);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            JSONObject params = parseForm(query);
            for (java.util.Iterator<String> keys = params.keys(); keys.hasNext();) {
                String key = keys.next();
                request.putOpt(key, params.get(key));
            }
        }
        String method = request.optString("method");
        Handler handler = methods.get(method);
        if (downMethods.contains(method)) {
            return new Reply(503, "{\"error\":\"service unavailable\"}");
        }
        if (handler == null) {
            return new Reply(404, "{\"error\":\"unknown method " + method + "\"}");
        }
        return handler.handle(new Call(exchange, request));
    }

    /**
     * Any registered app whose client_id and client_secret both match the form gets a fresh random
     * token. The form's grant_type is never read here, although an OAuth 2.0 token endpoint
     * requires it. The token also stays in developerTokens until reset(), even though the answer
     * gives expires_in 3600, whereas an OAuth 2.0 server stops accepting a token once its
     * expires_in seconds have passed.
     */
    private Reply token(JSONObject form) throws JSONException {
        for (App app : apps.values()) {
            if (app.clientId.equals(form.optString("client_id"))
                && app.clientSecret.equals(form.optString("client_secret"))) {
                String token = UUID.randomUUID().toString();
                developerTokens.put(token, app.clientId);
                return ok(new JSONObject().put("access_token", token).put("expires_in", 3600));
            }
        }
        return new Reply(401, "{\"error\":\"invalid_client\"}");
    }

    private Reply playerAuth(Call call) throws JSONException {
        App app = getApp(call.appId);
        JSONObject request = call.request;
        String auth = call.header("Authorization");
        String clientId = auth == null ? null : developerTokens.get(auth.replace("Bearer ", ""));
        if (app == null || !app.clientId.equals(clientId)) {
            return ok(new JSONObject().put("rtnCode", 1002));
        }
        if (!app.forumEnabled) {
            return ok(new JSONObject().put("rtnCode", 1003));
        }
        if (!players.containsKey(request.optString("cpAccessToken"))) {
            return ok(new JSONObject().put("rtnCode", 1004));
        }
        return ok(new JSONObject().put("rtnCode", 0).put("cpId", app.cpId));
    }

    public static Reply ok(JSONObject json) {
        return new Reply(200, json.toString());
    }

    private static JSONObject parseRequest(HttpExchange exchange, String body) throws JSONException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json")) {
            return body.isEmpty() ? new JSONObject() : new JSONObject(body);
        }
        return parseForm(body);
    }

    private static JSONObject parseForm(String body) throws JSONException {
        JSONObject form = new JSONObject();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** An answer: status, body and its type. */
    public static final class Reply {
        final int status;
        final String body;
        final String contentType;
        final byte[] bytes;

        public Reply(int status, String body) {
            this(status, body, "application/json; charset=utf-8");
        }

        public Reply(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
            this.bytes = null;
        }

        /** A binary answer, such as an uploaded file. */
        public Reply(int status, byte[] bytes, String contentType) {
            this.status = status;
            this.body = "";
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
