// Stand-in for the pay service behind the pay SDK's cashier (the real one can't be had): a small
// HTTP server on this machine. The cashier request (POST /icashier/b/{i|pc}) records the order and
// answers the cashier page's address; the cashier page (GET /cashier) sends the browser to the
// order's failure address, because every order is unpaid until a test's own call to setPaid.
package standin.pay;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PayStandIn {
    private final HttpServer server;
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();

    private PayStandIn(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts on a free port of the loopback address.
     */
    public static PayStandIn start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        PayStandIn standIn = attach(server);
        server.start();
        return standIn;
    }

    /**
     * Answers on a server of its caller (the app-server stand-in's, so that its one setting points the
     * pay SDK here too).
     */
    public static PayStandIn attach(HttpServer server) {
        PayStandIn standIn = new PayStandIn(server);
        server.createContext("/icashier/b/", standIn::cashier);
        server.createContext("/cashier", standIn::cashierPage);
        return standIn;
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /**
     * Marks the trade paid: from now on its cashier page sends the browser to the success address.
     */
    public void setPaid(String tradeNo) {
        paid.add(tradeNo);
    }

    /**
     * The form fields of the trade's last cashier request, or null.
     */
    public Map<String, String> order(String tradeNo) {
        return orders.get(tradeNo);
    }

    public void stop() {
        server.stop(0);
    }

    private void cashier(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String tradeNo = form.get("tradeno");
        Map<String, Object> answer = new HashMap<>();
        if (!"POST".equals(exchange.getRequestMethod()) || tradeNo == null || tradeNo.isEmpty()
                || form.get("pay_token") == null || form.get("pay_token").isEmpty()) {
            Map<String, Object> error = new HashMap<>();
            error.put("code", "400");
            error.put("message", "tradeno and pay_token are required");
            answer.put("status", "fail");
            answer.put("error", error);
        } else {
            orders.put(tradeNo, form);
            Map<String, Object> data = new HashMap<>();
            data.put("url", baseUrl() + "/cashier?tradeno=" + URLEncoder.encode(tradeNo, "UTF-8"));
            answer.put("status", "success");
            answer.put("data", data);
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void cashierPage(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> order = orders.get(parse(query == null ? "" : query).get("tradeno"));
        if (order == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String next = paid.contains(order.get("tradeno")) ? order.get("pay_success_url") : order.get("redr_url");
        exchange.getResponseHeaders().add("Location", next);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private static Map<String, String> parse(String form) throws UnsupportedEncodingException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
