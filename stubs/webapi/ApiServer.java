// Stand-in for the app's web API, written for this app (see the class comment).
package webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * STAND-IN for the app's web API (which cannot be reached here): a small in-process HTTP server on
 * 127.0.0.1 that keeps what it is sent and answers from that.
 * <p>
 * {@code /Api/CnsApiV1.aspx?action=NAME}: JSON body in, JSON out; {@code Result} 1 is success, else
 * {@code Result} 0 and a {@code Description}. The app keeps the password on the phone (setting,
 * changing and cancelling it never tell the server, and the login screen checks it there), so the
 * server knows a user by LoginName alone: UserLogin registers a new name (RegisterFlag "1") and
 * answers RegisterFlag "0" for a known one, whatever password it carries; BackToWork,
 * UploadUserInfo and UploadScale store the request of a known name.
 * {@code /Report/CnsReport.aspx?LoginName=..&ScaleName=SF|PRO&ReportDate=yyyyMMdd}: an HTML page
 * listing that user's uploaded records of that scale.
 */
public final class ApiServer {

    private final HttpServer server;
    private final Set<String> users = new HashSet<String>();
    private final Map<String, List<JSONObject>> received = new HashMap<String, List<JSONObject>>();

    private ApiServer(HttpServer server) {
        this.server = server;
    }

    public static ApiServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        final ApiServer api = new ApiServer(http);
        http.createContext("/Api/CnsApiV1.aspx", exchange -> api.handleAction(exchange));
        http.createContext("/Report/CnsReport.aspx", exchange -> api.handleReport(exchange));
        http.start();
        return api;
    }

    public String domain() {
        return base() + "/Api/CnsApiV1.aspx?action=";
    }

    public String domainWeb() {
        return base() + "/Report/CnsReport.aspx?";
    }

    /** The requests that the action accepted and stored, oldest first. */
    public synchronized List<JSONObject> received(String action) {
        List<JSONObject> list = received.get(action);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(list);
    }

    public void stop() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handleAction(HttpExchange exchange) throws IOException {
        String action = query(exchange).get("action");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JSONObject answer;
        try {
            answer = answer(action, new JSONObject(body));
        } catch (JSONException e) {
            answer = failure("请求数据格式错误");
        }
        send(exchange, "application/json; charset=utf-8", answer.toString());
    }

    private synchronized JSONObject answer(String action, JSONObject request) throws JSONException {
        String name = request.optString("LoginName", "");
        if ("UserLogin".equals(action)) {
            JSONObject ok = new JSONObject().put("Result", 1).put("RegisterFlag", users.add(name) ? "1" : "0");
            store(action, request);
            return ok;
        }
        if ("BackToWork".equals(action) || "UploadUserInfo".equals(action) || "UploadScale".equals(action)) {
            if (!users.contains(name)) {
                return failure("用户不存在");
            }
            store(action, request);
            return new JSONObject().put("Result", 1);
        }
        return failure("未知的请求: " + action);
    }

    private void store(String action, JSONObject request) {
        List<JSONObject> list = received.get(action);
        if (list == null) {
            list = new ArrayList<JSONObject>();
            received.put(action, list);
        }
        list.add(request);
    }

    private static JSONObject failure(String description) {
        try {
            return new JSONObject().put("Result", 0).put("Description", description);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handleReport(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String name = query.getOrDefault("LoginName", "");
        String scale = query.getOrDefault("ScaleName", "");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>我的报告</title></head><body>");
        html.append("<h3>").append(escape(name)).append(" 的 ").append(escape(scale)).append(" 报告 (")
                .append(escape(query.getOrDefault("ReportDate", ""))).append(")</h3>");
        Map<String, String> rows = records(name, scale);
        if (rows.isEmpty()) {
            html.append("<p>暂无上传的记录</p>");
        } else {
            html.append("<table border=\"1\"><tr><th>日期</th><th>数值</th></tr>");
            for (Map.Entry<String, String> row : rows.entrySet()) {
                html.append("<tr><td>").append(escape(row.getKey())).append("</td><td>")
                        .append(escape(row.getValue())).append("</td></tr>");
            }
            html.append("</table>");
        }
        html.append("</body></html>");
        send(exchange, "text/html; charset=utf-8", html.toString());
    }

    /** Date -> values of the user's uploaded records of the scale; a later upload of a date replaces it. */
    private synchronized Map<String, String> records(String name, String scale) {
        Map<String, String> rows = new TreeMap<String, String>();
        for (JSONObject upload : received("UploadScale")) {
            if (!name.equals(upload.optString("LoginName")) || !scale.equals(upload.optString("ScaleName"))) {
                continue;
            }
            JSONArray records = upload.optJSONArray("Records");
            for (int i = 0; records != null && i < records.length(); i++) {
                JSONObject record = records.optJSONObject(i);
                if (record == null) {
                    continue;
                }
                JSONArray values = record.optJSONArray("Values");
                try {
                    rows.put(record.optString("ReportDate"), values == null ? "" : values.join(", "));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return rows;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
