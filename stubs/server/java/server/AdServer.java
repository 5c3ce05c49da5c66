/*
 * Stand-in for the ad/operations service that the app's pop layer (com.global.oem.biz_advertisement_poplayer,
 * set up by AdHelper) asks, which can't be had. It is not rebuilt: a small HTTP server on this machine
 * (the JDK's com.sun.net.httpserver, JSON through Gson) that answers the pop layer's two requests in the
 * shapes it reads, envelope {"status_code", "status_msg", "data"} with 0 for success:
 *
 *   GET .../pageinfo/v1/list   the page configs (PageConfigApiModel): one, for the native page of the pop
 *                              it keeps; none while it keeps no pop.
 *   GET .../recommend          the pops for the asked page (query "extend": {"page_id": ...}) under the
 *                              pop layer's ad type: the kept pop, a day long, with no fatigue limits.
 *
 * It keeps one pop at most, set by keepPop; with none kept nothing shows. The app reaches it through the
 * system property "tellus.adServer" (AdHelper's addresses take that host).
 *
 * Start:  java -cp <gson-2.10.1.jar> stubs/server/java/server/AdServer.java [port]
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AdServer {

    /** The pop layer's ad type: the key its recommend reply holds the pops under. */
    private static final String AD_TYPE = "sjpopfuceng";
    private static final String PAGE_CONFIG_ID = "1";

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    private String popPage;
    private String popUrl;

    private AdServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on port (0: a free one). */
    public static AdServer start(int port) throws IOException {
        return new AdServer(port);
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Keeps one pop: the web page at url, shown on the app's native page (PopUtils' names: "home", "mine", ...). */
    public synchronized void keepPop(String page, String url) {
        popPage = page;
        popUrl = url;
    }

    private synchronized Object pageConfigs() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("open_all", "0");
        if (popPage == null) {
            data.put("list", List.of());
            return data;
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("id", PAGE_CONFIG_ID);
        page.put("title", popPage);
        page.put("page_type", "1");
        page.put("platform", "gphone");
        page.put("page", popPage);
        page.put("match_type", "1");
        page.put("event_id", null);
        page.put("is_real", "no");
        page.put("frequent", 60);
        data.put("list", List.of(page));
        return data;
    }

    private synchronized Object pops(String extend) {
        String pageId = extend == null ? null : JsonParser.parseString(extend).getAsJsonObject().get("page_id").getAsString();
        Map<String, Object> data = new LinkedHashMap<>();
        if (popUrl == null || !(PAGE_CONFIG_ID.equals(pageId) || "all".equals(pageId))) {
            data.put(AD_TYPE, List.of());
            return data;
        }
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> pop = new LinkedHashMap<>();
        pop.put("id", "pop-" + Integer.toHexString(popUrl.hashCode()));
        pop.put("priority", 1);
        pop.put("starttime", now - 60);
        pop.put("endtime", now + 24 * 3600);
        pop.put("fatiguedegree", new JsonObject());
        pop.put("fatigueswitch", 0);
        pop.put("recinfo", null);
        pop.put("isForceDisplay", 0);
        pop.put("link", Map.of("url", popUrl));
        pop.put("pop_type", "h5");
        pop.put("page_id", PAGE_CONFIG_ID);
        data.put(AD_TYPE, List.of(pop));
        return data;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            Object data;
            if (path.endsWith("/pageinfo/v1/list")) {
                data = pageConfigs();
            } else if (path.endsWith("/recommend")) {
                data = pops(query(exchange).get("extend"));
            } else {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("status_code", 0);
            reply.put("status_msg", "success");
            reply.put("data", data);
            byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    public static void main(String[] args) throws IOException {
        AdServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Ad service stand-in at " + server.baseUrl());
    }
}
