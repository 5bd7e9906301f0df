/*
 * Stand-in for the app's news and trade-search API server, which can't be had here.
 * Start it from the repository root with `java stubs/ApiStub.java PORT`. It serves
 *   /index.php/api/content/newslist?category=C&p=P      news rows of stubs/news.tsv (category, title, link)
 *   /index.php/api/customer/search?tradeid=T&keyword=K&p=P  trade rows of stubs/trades.tsv (tradeid, title)
 * as {"result":[…]}, PAGE_SIZE rows to page P; a trade's title must contain K. Anything else: 404.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiStub {

    static final int PAGE_SIZE = 5;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiStub::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        List<String> items = new ArrayList<>();
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/index.php/api/content/newslist")) {
            for (String[] row : rows("news.tsv")) {
                if (row[0].equals(query.get("category"))) {
                    items.add("{\"title\":" + json(row[1]) + ",\"link\":" + json(row[2]) + "}");
                }
            }
        } else if (path.equals("/index.php/api/customer/search")) {
            for (String[] row : rows("trades.tsv")) {
                if (row[0].equals(query.get("tradeid")) && row[1].contains(query.getOrDefault("keyword", ""))) {
                    items.add("{\"title\":" + json(row[1]) + "}");
                }
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int page = Math.max(1, Integer.parseInt(query.getOrDefault("p", "1")));
        int from = Math.min(items.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(items.size(), page * PAGE_SIZE);
        byte[] body = ("{\"result\":[" + String.join(",", items.subList(from, to)) + "]}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs", file), StandardCharsets.UTF_8)) {
            rows.add(line.split("\t"));
        }
        return rows;
    }

    static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
