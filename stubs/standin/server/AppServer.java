// Stand-in for the app's REST servers, which can't be had here: a plain JDK HTTP server on the
// loopback interface that stores in memory what the app creates or edits and answers lists and
// details from that store, in the envelope the app reads ({code, data, error, show}; code 200 when
// handled, the error text otherwise). Its only other data is the server-side catalogue in
// stubs/standin/server/seed.json (menus, printer brands and bills, table areas, the shop's first pay
// types, business categories, areas, protocols, the latest release, the takeaway platform's shops
// and dishes). The sign-in and verification paths are answered by the sign-in stand-in
// (com.meituan.epassport.server.SignInServer) and the pay SDK's cashier by the pay stand-in
// (standin.pay.PayStandIn), on the same port. The shop belongs to the account whose sign-in token
// the request's login_token cookie (or login-token header) carries: a new account has none until it opens one.
// The app reaches it through one setting, the system property "erpboss.server" (this server's
// url(), "http://127.0.0.1:<port>"), which AppConfig2 and the SDKs' environments read.
// Start: AppServer.shared() in tests (a free loopback port, the setting set), start(port), or main.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meituan.epassport.server.SignInServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.pay.PayStandIn;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppServer {

    /** The setting that points the app's server addresses at this server. */
    public static final String SETTING = "erpboss.server";

    static final String SEED_FILE = "stubs/standin/server/seed.json";

    static final int BAD_INPUT = 400;
    static final int NOT_FOUND = 404;

    /** Answers one request: the data to wrap in the envelope, or a Raw answer sent as it is. */
    interface Handler {
        Object answer(Call call);
    }

    /** An answer that is not wrapped in the envelope (the few endpoints that answer their own shape; text is a web page). */
    static final class Raw {
        final Object body;
        /** The HTTP status it is sent with: 200, or 404 for a file that isn't there. */
        final int status;

        Raw(Object body) {
            this(body, 200);
        }

        Raw(Object body, int status) {
            this.body = body;
            this.status = status;
        }
    }

    /** A request the server refuses, answered in the app's error shape. */
    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its path variables, query parameters and body. */
    static final class Call {
        final Map<String, String> vars = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        /** The sign-in token the request's cookie carries (login_token), empty when none. */
        String loginToken = "";
        /** A multipart body (an upload) as it came, with its content type; then body stays empty. */
        byte[] upload;
        String uploadType;

        String var(String name) {
            return vars.get(name);
        }

        int varInt(String name) {
            return number(vars.get(name), name);
        }

        String query(String name) {
            return query.get(name);
        }

        /** The query parameter as a number, or the fallback when it is not given. */
        int queryInt(String name, int fallback) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? fallback : number(value, name);
        }

        JsonObject body() {
            if (!body.isJsonObject()) {
                throw new Failure(BAD_INPUT, "请求内容不正确");
            }
            return body.getAsJsonObject();
        }

        /** The object the body carries under this name. */
        JsonObject body(String field) {
            JsonElement inner = body().get(field);
            if (inner == null || !inner.isJsonObject()) {
                throw new Failure(BAD_INPUT, "缺少" + field);
            }
            return inner.getAsJsonObject();
        }

        /** The ids the body lists under this name (none when it is missing). */
        List<Integer> ids(String field) {
            return AppServer.ids(body().get(field));
        }

        /** The content of the upload's file part (the first part that names a file). */
        byte[] file() {
            String type = uploadType == null ? "" : uploadType;
            int at = type.indexOf("boundary=");
            if (upload == null || at < 0) {
                throw new Failure(BAD_INPUT, "缺少上传的文件");
            }
            String text = new String(upload, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
            for (int start = text.indexOf(boundary); start >= 0; ) {
                int next = text.indexOf(boundary, start + boundary.length());
                int content = text.indexOf("\r\n\r\n", start);
                if (next < 0 || content < 0 || content > next) {
                    break;
                }
                if (text.substring(start, content).contains("filename=")) {
                    // The part's content ends with the line break before the next boundary.
                    return text.substring(content + 4, next - 2).getBytes(StandardCharsets.ISO_8859_1);
                }
                start = next;
            }
            throw new Failure(BAD_INPUT, "缺少上传的文件");
        }

        /** The file name the upload's file part gives ("" when none). */
        String fileName() {
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(new String(upload, StandardCharsets.ISO_8859_1));
            return name.find() ? new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : "";
        }

        private static int number(String value, String name) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new Failure(BAD_INPUT, name + "不正确");
            }
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        boolean matches(String method, String[] path, Call call) {
            if (!this.method.equals(method) || path.length != parts.length) {
                return false;
            }
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    call.vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    final Gson gson = new Gson();
    final JsonObject seed;
    final DishRoutes dishes;
    private final Map<String, Map<Integer, JsonObject>> tables = new HashMap<>();
    /** The next id of each table; an id is never given twice. */
    private final Map<String, Integer> nextIds = new HashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private volatile SignInServer signIn = new SignInServer();
    private PayStandIn pay;
    private HttpServer server;
    private ExecutorService executor;
    private static AppServer shared;
    /** The main account the request being answered comes from (its sign-in token's), "" for none. */
    private String owner = "";

    private AppServer() throws IOException {
        File file = new File(SEED_FILE);
        seed = file.exists()
                ? JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject()
                : new JsonObject();
        dishes = DishRoutes.register(this);
        ShopRoutes.register(this);
    }

    /** Starts on this port of the loopback address (0: a free one). */
    public static AppServer start(int port) throws IOException {
        AppServer app = new AppServer();
        app.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        app.executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "app-server");
            thread.setDaemon(true);
            return thread;
        });
        app.server.setExecutor(app.executor);
        for (String path : new String[]{"/bizapi/", "/bizverify/", "/findaccount/", "/v2/ext_api/"}) {
            app.server.createContext(path, exchange -> app.signIn.handle(exchange));
        }
        app.pay = PayStandIn.attach(app.server);
        app.server.createContext("/", app::handle);
        app.server.start();
        return app;
    }

    /**
     * The one server of this JVM for tests: started on a free loopback port at the first call; each
     * call points the setting at it (the app keeps the services it built, so it stays put).
     */
    public static synchronized AppServer shared() throws IOException {
        if (shared == null) {
            shared = start(0);
        }
        System.setProperty(SETTING, shared.url());
        return shared;
    }

    /** Forgets everything stored (the seed's data comes back), every sign-in account and pay order. */
    public synchronized AppServer reset() {
        tables.clear();
        nextIds.clear();
        signIn = new SignInServer();
        server.removeContext("/icashier/b/");
        server.removeContext("/cashier");
        pay = PayStandIn.attach(server);
        return this;
    }

    /**
     * A test's own purchase of the takeaway service for the shop of this account (its login; "" for the
     * shop of requests without a signed-in account); nothing else sets it, and reset() forgets it.
     */
    public synchronized void setTakeawayActivated(String login) {
        single("takeawayService").addProperty(login, true);
    }

    /**
     * The asking shop has bought the takeaway service (by a test's own call). A paid cashier order doesn't
     * count: the cashier request names neither what was bought nor the shop, and nothing here sells it.
     */
    boolean takeawayBought() {
        return single("takeawayService").has(owner);
    }

    /** A test's own removal of the release's package from the server (the release is still offered); reset() brings it back. */
    public synchronized void removeReleasePackage() {
        single("release").addProperty("packageRemoved", true);
    }

    /**
     * A test's own reading of a menu picture: the lines of text (a dish and its price, "红烧肉 38元")
     * that the menu recognition reads off a picture with exactly these bytes once it is uploaded.
     * Nothing else feeds it, so any other picture reads as no dishes; reset() forgets it.
     */
    public synchronized void feedMenuPicture(byte[] picture, String... lines) {
        JsonArray read = new JsonArray();
        for (String line : lines) {
            read.add(line);
        }
        single("menuPictures").add(Base64.getEncoder().encodeToString(picture), read);
    }

    /** Starts on the port given (a free one when none) and prints the setting that points the app at it. */
    public static void main(String[] args) throws IOException {
        AppServer app = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("App server on " + app.url() + " (-D" + SETTING + "=" + app.url() + ")");
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the setting takes: "http://127.0.0.1:port". */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    /** The sign-in stand-in that answers on this server's port (accounts, the codes it sent). */
    public SignInServer signIn() {
        return signIn;
    }

    /** The pay stand-in that answers the pay SDK's cashier on this server's port (orders, setPaid). */
    public PayStandIn pay() {
        return pay;
    }

    void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        String[] parts = path.split("/");
        Call call = new Call();
        Object answer;
        int status = 200;
        try {
            parseForm(exchange.getRequestURI().getRawQuery(), call.query);
            for (String cookie : String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")).split(";")) {
                if (cookie.trim().startsWith("login_token=")) {
                    call.loginToken = cookie.trim().substring("login_token=".length());
                }
            }
            // The store-opening SDK sends its token as the login-token header (HeaderInterceptor) instead.
            String tokenHeader = exchange.getRequestHeaders().getFirst("login-token");
            if (call.loginToken.isEmpty() && tokenHeader != null) {
                call.loginToken = tokenHeader;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                call.upload = readBytes(exchange.getRequestBody());
                call.uploadType = type;
            } else {
                call.body = parseBody(readBody(exchange.getRequestBody()));
            }
            // A route's literal segment wins over another's path variable ("combo/v1/sort", "combo/v1/{id}").
            Route route = null;
            Map<String, String> vars = new HashMap<>();
            for (Route candidate : routes) {
                call.vars.clear();
                if (candidate.matches(exchange.getRequestMethod(), parts, call)
                        && (route == null || call.vars.size() < vars.size())) {
                    route = candidate;
                    vars = new HashMap<>(call.vars);
                }
            }
            call.vars.clear();
            call.vars.putAll(vars);
            if (route == null) {
                throw new Failure(NOT_FOUND, "接口不存在：" + exchange.getRequestMethod() + " /" + path);
            }
            synchronized (this) {
                String login = signIn.ownerOf(call.loginToken);
                owner = login == null ? "" : login;
                answer = route.handler.answer(call);
            }
            status = answer instanceof Raw ? ((Raw) answer).status : 200;
            answer = answer instanceof Raw ? ((Raw) answer).body : envelope(200, answer, null);
        } catch (Failure failure) {
            answer = envelope(failure.code, null, failure.getMessage());
        } catch (RuntimeException e) {
            answer = envelope(BAD_INPUT, null, "请求内容不正确：" + e);
        }
        // A file (bytes) goes as it is (a picture with its image type), a Raw text is a web page the app shows, everything else JSON.
        boolean page = answer instanceof String;
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                : (page ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        String file = answer instanceof byte[] ? URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes)) : null;
        exchange.getResponseHeaders().set("Content-Type", file != null ? file : answer instanceof byte[] ? "application/octet-stream"
                : page ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject envelope(int code, Object data, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        answer.addProperty("error", error);
        answer.addProperty("show", error != null);
        return answer;
    }

    // ---- the store: tables of objects by id, kept in the order the shop arranged them ----

    Map<Integer, JsonObject> table(String name) {
        Map<Integer, JsonObject> table = tables.get(name);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(name, table);
            JsonElement rows = seed.get(name);
            if (rows != null && rows.isJsonArray()) {
                for (JsonElement row : rows.getAsJsonArray()) {
                    table.put(intOf(row.getAsJsonObject(), idField(name)), row.getAsJsonObject().deepCopy());
                }
            }
        }
        return table;
    }

    /** The field that holds the id of a table's objects. */
    static String idField(String table) {
        return table.equals("printers") ? "configId" : table.equals("payTypes") ? "payTypeId"
                : table.equals("messages") ? "messageId" : "id";
    }

    /** Copies of the table's objects, in order. */
    JsonArray all(String name) {
        JsonArray list = new JsonArray();
        for (JsonObject row : table(name).values()) {
            list.add(row.deepCopy());
        }
        return list;
    }

    /** The stored object; a missing id is refused with the app's error shape. */
    JsonObject get(String name, int id, String what) {
        JsonObject row = table(name).get(id);
        if (row == null) {
            throw new Failure(NOT_FOUND, what + "不存在");
        }
        return row;
    }

    /** Stores a new object under the next free id, written to its id field. */
    JsonObject insert(String name, JsonObject row) {
        Map<Integer, JsonObject> table = table(name);
        int id = nextIds.containsKey(name) ? nextIds.get(name) : 1;
        for (int used : table.keySet()) {
            id = Math.max(id, used + 1);
        }
        nextIds.put(name, id + 1);
        row.addProperty(idField(name), id);
        table.put(id, row);
        return row;
    }

    /** A copy of the stored object with the id the row carries, the row's fields written over it. */
    JsonObject edited(String name, JsonObject row, String what) {
        JsonElement id = row.get(idField(name));
        if (id == null || id.isJsonNull()) {
            throw new Failure(BAD_INPUT, "缺少" + what + "编号");
        }
        JsonObject edited = get(name, id.getAsInt(), what).deepCopy();
        for (Map.Entry<String, JsonElement> field : row.entrySet()) {
            edited.add(field.getKey(), field.getValue());
        }
        return edited;
    }

    /** Stores a new object (create) or an edited one in place of the object with its id. */
    JsonObject store(String name, JsonObject row, boolean create) {
        if (create) {
            return insert(name, row);
        }
        table(name).put(intOf(row, idField(name)), row);
        return row;
    }

    void delete(String name, int id, String what) {
        get(name, id, what);
        table(name).remove(id);
    }

    /** Puts the listed objects first, in the order given; the rest keep their order after them. */
    void order(String name, List<Integer> ids, String what) {
        Map<Integer, JsonObject> table = table(name);
        Map<Integer, JsonObject> ordered = new LinkedHashMap<>();
        for (int id : ids) {
            ordered.put(id, get(name, id, what));
        }
        ordered.putAll(table);
        table.clear();
        table.putAll(ordered);
    }

    /**
     * A shop-wide object (settings) kept under this name; starts from the seed's or empty. The shop
     * itself belongs to the account that asks (the one that opened it): a new account has none.
     */
    JsonObject single(String name) {
        if (name.equals("shop")) {
            name = "shop of " + owner;
        }
        Map<Integer, JsonObject> table = tables.get(name);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(name, table);
            JsonElement start = seed.get(name);
            table.put(0, start != null && start.isJsonObject() ? start.getAsJsonObject().deepCopy() : new JsonObject());
        }
        return table.get(0);
    }

    /** The seed's catalogue under this name (read only). */
    JsonElement catalogue(String name) {
        JsonElement value = seed.get(name);
        return value == null ? new JsonArray() : value.deepCopy();
    }

    // ---- small JSON helpers the routes share ----

    static List<Integer> ids(JsonElement list) {
        List<Integer> ids = new ArrayList<>();
        if (list != null && list.isJsonArray()) {
            for (JsonElement id : list.getAsJsonArray()) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    static int intOf(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    static String textOf(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static JsonObject object(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value instanceof JsonElement ? (JsonElement) value
                    : value == null ? JsonNull.INSTANCE
                    : value instanceof Boolean ? new JsonPrimitive((Boolean) value)
                    : value instanceof Number ? new JsonPrimitive((Number) value)
                    : new JsonPrimitive(value.toString()));
        }
        return object;
    }

    /** A name is required and unique among the table's objects (other than the one being edited). */
    void checkName(String name, JsonObject row, String nameField, String what) {
        String text = textOf(row, nameField).trim();
        if (text.isEmpty()) {
            throw new Failure(BAD_INPUT, what + "名称不能为空");
        }
        for (JsonObject other : table(name).values()) {
            if (text.equals(textOf(other, nameField).trim()) && intOf(other, idField(name)) != intOf(row, idField(name))) {
                throw new Failure(BAD_INPUT, what + "名称已存在");
            }
        }
    }

    private static JsonElement parseBody(String body) throws UnsupportedEncodingException {
        String text = body.trim();
        if (text.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        if (text.startsWith("{") || text.startsWith("[")) {
            return JsonParser.parseString(text);
        }
        Map<String, String> form = new HashMap<>();
        parseForm(text, form);
        JsonObject object = new JsonObject();
        for (Map.Entry<String, String> field : form.entrySet()) {
            object.addProperty(field.getKey(), field.getValue());
        }
        return object;
    }

    private static String readBody(InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        return body.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
