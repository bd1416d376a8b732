/*
 * Stand-in for the app's API server (api.service.example), for tests and local runs only; the
 * real server can't be had here. It serves the news and weibo lists of stubs/data.json from
 * memory: newest first, "limit" and "page", "timestamp" (items older than it) and "cycle_day" (a
 * dated list's day, the latest day's without it). It also answers login (access_token.php) and
 * posting a weibo (update_weibo.php), which joins all_weibo_list.php. Parameters come from the
 * query and from a JSON, form or multipart body; an unknown access_token is refused with 401.
 * Started alone, its one argument is the port.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ApiServer {

    private final HttpServer mServer;
    private final JSONObject mUsers = new JSONObject();
    private final Map<String, List<JSONObject>> mLists = new HashMap<>();
    private final Map<String, JSONObject> mTokens = new HashMap<>();
    private int mNextId = 1000;

    public ApiServer(int port) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            mUsers.put(users.getJSONObject(i).getString("user"), users.getJSONObject(i));
        }
        JSONObject lists = data.getJSONObject("lists");
        for (Iterator<String> keys = lists.keys(); keys.hasNext(); ) {
            String key = keys.next();
            List<JSONObject> items = new ArrayList<>();
            JSONArray array = lists.getJSONArray(key);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item.has("days_ago")) {
                    item.put("cycle_day", LocalDate.now().minusDays(item.getInt("days_ago")).toString());
                }
                items.add(item);
            }
            mLists.put(key, items);
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("API stand-in on 127.0.0.1:" + new ApiServer(Integer.parseInt(args[0])).getPort());
    }

    private synchronized void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, Object> p = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        parseForm(query == null ? "" : query, p);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json")) {
            JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                p.put(key, json.get(key).toString());
            }
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), p);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), p);
        }

        JSONObject user = p.containsKey("access_token") ? mTokens.get(p.get("access_token")) : null;
        int status = 200;
        Object answer;
        if (p.containsKey("access_token") && user == null) {
            status = 401;
            answer = new JSONObject().put("error", "invalid access_token");
        } else if (name.equals("access_token.php")) {
            JSONObject known = mUsers.optJSONObject(String.valueOf(p.get("user")));
            if (known != null && known.getString("pw").equals(p.get("pw"))) {
                String token = UUID.randomUUID().toString();
                mTokens.put(token, known);
                answer = new JSONObject().put("access_token", token);
            } else {
                status = 403;
                answer = new JSONObject().put("error", "wrong user or password");
            }
        } else if (name.equals("update_weibo.php")) {
            if (user == null) {
                status = 401;
                answer = new JSONObject().put("error", "access_token required");
            } else {
                JSONObject weibo = new JSONObject().put("id", mNextId++).put("author", user.getString("name"))
                        .put("content", p.get("content"))
                        .put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                if (p.get("pic") instanceof byte[]) {
                    weibo.put("pic_size", ((byte[]) p.get("pic")).length);
                }
                mLists.get("all_weibo_list.php").add(weibo);
                answer = weibo;
            }
        } else {
            List<JSONObject> items = mLists.get(p.containsKey("cate") ? name + "?cate=" + p.get("cate") : name);
            if (items == null) {
                status = 404;
                answer = new JSONObject().put("error", "no such list");
            } else {
                answer = select(items, p);
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static JSONArray select(List<JSONObject> items, Map<String, Object> p) throws Exception {
        List<JSONObject> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        String day = (String) p.get("cycle_day");
        if (day == null) {
            for (JSONObject item : sorted) {
                String itemDay = item.optString("cycle_day", null);
                if (itemDay != null && (day == null || itemDay.compareTo(day) > 0)) {
                    day = itemDay;
                }
            }
        }
        String timestamp = (String) p.get("timestamp");
        int limit = p.containsKey("limit") ? Integer.parseInt((String) p.get("limit")) : sorted.size();
        int skip = p.containsKey("page") ? (Integer.parseInt((String) p.get("page")) - 1) * limit : 0;
        JSONArray answer = new JSONArray();
        for (JSONObject item : sorted) {
            if ((day == null || day.equals(item.optString("cycle_day")))
                    && (timestamp == null || item.getString("time").compareTo(timestamp) < 0)
                    && skip-- <= 0 && answer.length() < limit) {
                answer.put(item);
            }
        }
        return answer;
    }

    private static void parseForm(String form, Map<String, Object> p) {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    // The body is read as ISO-8859-1, one char a byte, so a file part keeps its bytes.
    private static void parseMultipart(String body, String boundary, Map<String, Object> p) {
        for (String part : body.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String value = part.substring(headerEnd + 4, part.length() - 2);
            if (part.substring(0, headerEnd).contains("filename=")) {
                p.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
