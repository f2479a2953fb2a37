/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine that
 * answers the four addresses of com.alnelor.freelancing.files.URLS from its own data file
 * (stubs/backend/data.tsv), the way the app's parsers read them.
 * Run alone from the project's root: java stubs/backend/backend/Backend.java [port] [data file]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public class Backend {
    /** The app's URLS.KEY: a request with another key is answered with an error. */
    public static final String KEY = "freelancing-2.1";
    public static final String ERROR = "{\"error\":\"1\",\"message\":\"invalid key\"}";

    /** The data file's tables: a line "[name]<TAB>field..." starts one, each line after it is a row. */
    final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    /** The device ids registered so far, in order. */
    public final List<String> devices = new CopyOnWriteArrayList<>();
    HttpServer server;

    public Backend(Path data) throws IOException {
        String[] fields = null;
        List<Map<String, String>> rows = null;
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] cells = line.split("\t", -1);
            if (line.startsWith("[")) {
                fields = cells;
                rows = new ArrayList<>();
                tables.put(cells[0].substring(1, cells[0].length() - 1), rows);
            } else if (!line.isEmpty()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i < fields.length; i++)
                    row.put(fields[i], cells[i - 1]);
                rows.add(row);
            }
        }
    }

    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        answer("/api/menu", true, p -> "{\"error\":\"0\",\"data\":" + json(tables.get("data"), null)
                + ",\"busi\":" + json(tables.get("busi"), null) + "}");
        answer("/api/data", true, p -> "{\"error\":\"0\",\"data\":" + json(tables.get("entries"), p.getOrDefault("menu_id", "")) + "}");
        answer("/api/ourapps", false, p -> p == null ? "{\"result\":\"failure\"}"
                : "{\"result\":\"success\",\"our_app\":" + json(tables.get("our_app"), null) + "}");
        answer("/api/device", true, p -> {
            devices.add(p.get("device_id"));
            return "{\"error\":\"0\",\"message\":\"device registered\"}";
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Answers a form POST at path. A wrong key, or a missing one where keyed, gets ERROR, or for an
     * unkeyed address what body answers to null.
     */
    void answer(String path, boolean keyed, Function<Map<String, String>, String> body) {
        server.createContext(path, exchange -> {
            Map<String, String> params = form(exchange);
            boolean valid = KEY.equals(params.getOrDefault("key", keyed ? null : KEY));
            send(exchange, valid ? body.apply(params) : keyed ? ERROR : body.apply(null));
        });
    }

    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2)
                params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return params;
    }

    static void send(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The rows as a JSON array of string fields; with a menu id, only the rows of that menu. */
    static String json(List<Map<String, String>> rows, String menuId) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            if (menuId != null && !menuId.equals(row.get("menu_id")))
                continue;
            sb.append(sb.length() > 1 ? ",{" : "{");
            String sep = "";
            for (Map.Entry<String, String> field : row.entrySet()) {
                sb.append(sep).append(quote(field.getKey())).append(':').append(quote(field.getValue()));
                sep = ",";
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        new Backend(Paths.get(args.length > 1 ? args[1] : "stubs/backend/data.tsv")).start(port);
        System.out.println("Backend stand-in listening on http://localhost:" + port + "/api/");
    }
}
