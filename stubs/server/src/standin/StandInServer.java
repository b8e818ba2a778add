/*
 * Stand-in for the app's /skl back end, which can't be had here: a small HTTP server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver and Gson) that serves only the paths the app calls, in the JSON
 * shapes the app parses, doing the real work on an in-memory store seeded from seed.json, and
 * serves the seeded files of upload/ (plain pictures, a short lesson and a voice clip).
 * Each area's paths are registered by its own class (CoreApi, ...).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

    /** One answer of a path: the reply's data, or a {@link Fail} for an error reply. */
    public interface Handler {
        JsonElement handle(Req req) throws Exception;
    }

    /** An error reply: errcode 100 with its message. */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    /** A request's form, query and multipart fields, and its uploaded files. */
    public static class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        /** The reply's msg on success; a path may set it. */
        public String msg = "操作成功";

        public String get(String name) {
            return params.get(name);
        }

        public String need(String name) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail("缺少参数" + name);
            }
            return v;
        }

        public int getInt(String name, int def) {
            String v = params.get(name);
            return v == null || v.trim().isEmpty() ? def : Integer.parseInt(v.trim());
        }
    }

    private static StandInServer running;

    public final Map<String, List<JsonObject>> store = new LinkedHashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** The seeded files (upload/ beside the seed), served under /skl/upload/<name>. */
    private final Path uploadDir;
    private long nextId = 10000;
    private HttpServer http;

    public StandInServer(Path seed) throws IOException {
        uploadDir = seed.resolveSibling("upload");
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                rows.add(row.getAsJsonObject());
            }
            store.put(e.getKey(), rows);
        }
        CoreApi.register(this);
        HomeworkApi.register(this);
        CoursesApi.register(this);
        VideoApi.register(this);
        ShopApi.register(this);
        SocialApi.register(this);
    }

    /** Starts the one shared server (tests and the start command) on the given port. */
    public static synchronized StandInServer start(int port) throws IOException {
        if (running == null) {
            StandInServer server = new StandInServer(Paths.get(System.getProperty("standin.seed", "stubs/server/seed.json")));
            server.listen(port);
            running = server;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running = null;
        }
    }

    public static synchronized StandInServer get() {
        return running;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stand-in server on http://127.0.0.1:" + running.http.getAddress().getPort() + "/skl");
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    public void on(String path, Handler handler) {
        handlers.put("/skl" + path, handler);
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out;
        String type = "application/json;charset=UTF-8";
        int code = 200;
        Path seeded = uploadDir.resolve(path.substring(path.lastIndexOf('/') + 1));
        if (uploads.containsKey(path) || path.startsWith("/skl/upload/") && Files.isRegularFile(seeded)) {
            out = uploads.containsKey(path) ? uploads.get(path) : Files.readAllBytes(seeded);
            type = "application/octet-stream";
        } else if (!handlers.containsKey(path)) {
            code = 404;
            out = ("no such path " + path).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else {
            JsonObject reply = new JsonObject();
            try {
                Req req = parse(ex);
                JsonElement data = handlers.get(path).handle(req);
                reply.addProperty("errcode", 0);
                reply.addProperty("msg", req.msg);
                if (data != null) {
                    reply.add("data", data);
                }
            } catch (Fail f) {
                reply.addProperty("errcode", 100);
                reply.addProperty("msg", f.getMessage());
            } catch (Exception e) {
                reply.addProperty("errcode", 100);
                reply.addProperty("msg", "服务器错误: " + e);
            }
            out = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        form(ex.getRequestURI().getRawQuery(), req);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else {
            form(new String(body, StandardCharsets.UTF_8), req);
        }
        return req;
    }

    private static void form(String text, Req req) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            req.params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (fileName != null) {
                String key = name != null ? name : fileName;
                req.files.put(key, bytes);
                req.fileNames.put(key, fileName);
            } else if (name != null) {
                req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---- the store ----

    public List<JsonObject> rows(String table) {
        return store.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The rows of a table whose field equals the value (compared as text). */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (row.has(field) && !row.get(field).isJsonNull() && row.get(field).getAsString().equals(value)) {
                out.add(row);
            }
        }
        return out;
    }

    public JsonObject first(String table, String field, String value) {
        List<JsonObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds a row with a new id and creation time. */
    public JsonObject insert(String table, JsonObject row) {
        row.addProperty("id", String.valueOf(nextId++));
        row.addProperty("createTime", now());
        rows(table).add(row);
        return row;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Keeps an uploaded file and returns the path it is served back under. */
    public String keep(String fileName, byte[] bytes) {
        String path = "/skl/upload/" + (nextId++) + "_" + fileName;
        uploads.put(path, bytes);
        return path.substring(4);
    }

    /** A page of a list, with a 0-based page: items page*limit to (page+1)*limit. */
    public static JsonArray page(List<JsonObject> list, Req req) {
        int limit = req.getInt("limit", list.size());
        int from = req.getInt("page", 0) * limit;
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + limit, list.size()); i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** A list reply: {"iData":[...]} */
    public static JsonObject iData(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("iData", items);
        return data;
    }

    public static JsonArray array(List<JsonObject> list) {
        return new Gson().toJsonTree(list).getAsJsonArray();
    }
}
