/*
 * Serves HTTP requests from one in-memory state: each path prefix routes to a Handler, which
 * merges the query and a posted form into one map and sends what answer gives, or a 404 when that
 * is null. The app-server and portal methods share one pattern: they build a reply, set errorMsg
 * on failure, derive success from its absence, and wrap the reply as "<method>_response". Every
 * method that touches users, feedbacks, SMS, logins or the loaded data.json is synchronized on the
 * instance. start must run before startSocks, because relay sends non-local connections to the
 * HTTP server's port.
 */
package com.brilenia.hotspot.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the servers the app talks to, which can't be had: the app's own server (accounts,
 * check-in, feedback, updates, hotspots, bulletins and the news API under wasuxfi/news/), the
 * portal user server and the SMS gateway. It keeps its own state in memory, starting from
 * stubs/server/data.json. Outside web sites are answered from stubs/server/pages/HOST/PATH when
 * the JVM's HTTP proxy points here; the app server's own pages (such as the navigation pages under
 * wasuxfi/nav/) from stubs/server/pages/localhost/PATH.
 *
 * Run: java -cp ... com.brilenia.hotspot.server.StandInServer [port], then start the app with
 * -Dhotspot.server=http://localhost:PORT/ (and -Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT
 * for the outside pages).
 */
public class StandInServer {

    /** The key of the portal user server's signature; the app's is the same setting. */
    private static final String WASU_KEY = System.getProperty("wasu.key", "YOUR_WASU_KEY");
    private static final double NEARBY_KM = 3;
    private static final int PAGE_SIZE = 10;
    private static final String PORTAL_PAGE = "<html><head><meta charset=\"utf-8\"></head><body>"
            + "<script>self.location.href='http://portal.hotspot.invalid/login';</script></body></html>";

    private final JsonObject data;
    private final File pagesDir;
    private HttpServer server;

    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private volatile boolean portal;
    private ServerSocket socks;
    private final Map<String, String> smsMessages = new HashMap<>();
    private final List<Map<String, String>> portalLogins = new ArrayList<>();
    private long nextUserId = 1;

    public StandInServer(File dataFile, File pagesDir) throws IOException {
        this.data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        this.pagesDir = pagesDir;
    }

    public StandInServer() throws IOException {
        this(new File("stubs/server/data.json"), new File("stubs/server/pages"));
    }

    /** Starts on port (0 for a free one) and gives the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new Handler() {
            String answer(HttpExchange ex, Map<String, String> form) throws IOException {
                return page(ex);
            }
        });
        server.createContext("/wasuxfi/msg", new Handler() {
            String answer(HttpExchange ex, Map<String, String> form) {
                return appMessage(form);
            }
        });
        server.createContext("/wasu/user", new Handler() {
            String answer(HttpExchange ex, Map<String, String> form) {
                return portalMessage(form);
            }
        });
        server.createContext("/sms/send", new Handler() {
            String answer(HttpExchange ex, Map<String, String> form) {
                return sms(form);
            }
        });
        server.createContext("/wasuxfi/news/", new Handler() {
            String answer(HttpExchange ex, Map<String, String> form) {
                return news(ex.getRequestURI().getPath().substring("/wasuxfi/news/".length()), form);
            }
        });
        server.createContext("/wasuxfi/apk/", new Handler() {
            String answer(HttpExchange ex, Map<String, String> form) {
                JsonObject apk = find(data.getAsJsonArray("apks"), "downloadUrl",
                        ex.getRequestURI().getPath().substring("/wasuxfi/apk/".length()));
                return apk == null ? null : apk.get("content").getAsString();
            }
        });
        server.createContext("/wasuxfi/speedtest", new Handler() {
            String answer(HttpExchange ex, Map<String, String> form) {
                return speedTestData(Integer.parseInt(form.get("size")));
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (socks != null) {
            try {
                socks.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a SOCKS5 front on port (0 for a free one) and gives the port. With the JVM's
     * socksProxyHost/socksProxyPort pointing at it, this server stands for the whole network, as a
     * captive portal does: a connection to a local port goes there; any other is answered here,
     * with the host named in its Host header.
     */
    public int startSocks(int port) throws IOException {
        socks = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!socks.isClosed()) {
                    try {
                        final Socket client = socks.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                relay(client);
                            }
                        }).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }).start();
        return socks.getLocalPort();
    }

    /** One SOCKS5 CONNECT without authentication (version, methods, request), then bytes both ways. */
    private void relay(Socket client) {
        try (Socket c = client; Socket target = new Socket(Proxy.NO_PROXY)) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            in.readUnsignedByte();
            in.readFully(new byte[in.readUnsignedByte()]);
            out.write(new byte[]{5, 0});
            byte[] request = new byte[4];
            in.readFully(request);
            String host;
            if (request[3] == 3) {
                byte[] name = new byte[in.readUnsignedByte()];
                in.readFully(name);
                host = new String(name, StandardCharsets.US_ASCII);
            } else {
                byte[] address = new byte[request[3] == 1 ? 4 : 16];
                in.readFully(address);
                host = InetAddress.getByAddress(address).getHostAddress();
            }
            int port = in.readUnsignedShort();
            boolean local = host.equals("localhost") || host.startsWith("127.") || host.equals("0:0:0:0:0:0:0:1");
            target.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                    local ? port : server.getAddress().getPort()));
            out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            final InputStream fromClient = in;
            final Socket to = target;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    pipe(fromClient, to);
                }
            }).start();
            pipe(target.getInputStream(), c);
        } catch (IOException e) {
            // the client or the target went away
        }
    }

    private static void pipe(InputStream from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = from.read(buffer)) != -1; ) {
                to.getOutputStream().write(buffer, 0, n);
            }
            to.shutdownOutput();
        } catch (IOException e) {
            // closed on the other side
        }
    }

    /**
     * While on, the network is behind a captive portal: every outside page is its sign-in page,
     * which moves on by script, as a portal's does.
     */
    public void setPortal(boolean portal) {
        this.portal = portal;
    }

    /** The last SMS sent to mobile, or null. */
    public synchronized String lastSms(String mobile) {
        return smsMessages.get(mobile);
    }

    public synchronized List<JsonObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public synchronized List<Map<String, String>> portalLogins() {
        return new ArrayList<>(portalLogins);
    }

    /** Holds a new version of the app, served under downloadUrl. */
    public synchronized void addApk(int versionCode, String versionName, String downloadUrl, String content) {
        JsonObject apk = new JsonObject();
        apk.addProperty("versionCode", versionCode);
        apk.addProperty("versionName", versionName);
        apk.addProperty("downloadUrl", downloadUrl);
        apk.addProperty("content", content);
        data.getAsJsonArray("apks").add(apk);
    }

    // ---- the app's server: a form with "method" and JSON fields ----

    private synchronized String appMessage(Map<String, String> form) {
        String method = form.get("method");
        JsonObject reply = new JsonObject();
        try {
            switch (method) {
                case "register": register(json(form.get("userJson")), reply); break;
                case "login": login(json(form.get("userJson")), reply); break;
                case "checkin":
                case "update_name":
                case "update_phone":
                case "update_password":
                case "update_gender":
                case "update_thumbnail": updateUser(method, json(form.get("userJson")), reply); break;
                case "feedback": feedbacks.add(json(form.get("feedback"))); break;
                case "apk_checknew": newestApk(reply); break;
                case "get_wifi_points": nearbyPoints(json(form.get("gps")), reply); break;
                case "get_wifi_check": checkPoint(json(form.get("wifi")), reply); break;
                case "message_bulletin": bulletins(form.get("userId"), reply); break;
                default: reply.addProperty("errorMsg", "未知请求: " + method);
            }
        } catch (RuntimeException e) {
            reply.addProperty("errorMsg", "请求有误: " + e.getMessage());
        }
        reply.addProperty("success", !reply.has("errorMsg"));
        JsonObject envelope = new JsonObject();
        envelope.add(method + "_response", reply);
        return envelope.toString();
    }

    private void register(JsonObject user, JsonObject reply) {
        if (!user.has("phone") || !user.has("password")) {
            reply.addProperty("errorMsg", "手机号和密码不能为空");
        } else if (find(users, "phone", user.get("phone").getAsString()) != null) {
            reply.addProperty("errorMsg", "该手机号已注册");
        } else {
            user.addProperty("userId", nextUserId++);
            user.addProperty("credit", 0);
            if (!user.has("gender")) {
                user.addProperty("gender", 0);
            }
            users.add(user);
            reply.add("user", user);
        }
    }

    private void login(JsonObject given, JsonObject reply) {
        JsonObject user = given.has("phone") ? find(users, "phone", given.get("phone").getAsString()) : null;
        if (user == null || !given.has("password") || !user.get("password").equals(given.get("password"))) {
            reply.addProperty("errorMsg", "手机号或密码错误");
        } else {
            reply.add("user", user);
        }
    }

    /**
     * The user is found by userId, else by phone (a password reset knows only the phone). Check-in
     * raises the credit by 5; an update takes every field the message holds.
     */
    private void updateUser(String method, JsonObject given, JsonObject reply) {
        JsonObject user = given.has("userId") ? find(users, "userId", given.get("userId").getAsString())
                : given.has("phone") ? find(users, "phone", given.get("phone").getAsString()) : null;
        if (user == null) {
            reply.addProperty("errorMsg", "用户不存在");
            return;
        }
        if (method.equals("checkin")) {
            user.addProperty("credit", user.get("credit").getAsInt() + 5);
        } else if (method.equals("update_phone") && given.has("phone")
                && find(users, "phone", given.get("phone").getAsString()) != null) {
            reply.addProperty("errorMsg", "该手机号已注册");
            return;
        } else {
            for (Map.Entry<String, JsonElement> field : given.entrySet()) {
                if (!field.getKey().equals("userId") && !field.getKey().equals("credit")) {
                    user.add(field.getKey(), field.getValue());
                }
            }
        }
        reply.add("user", user);
    }

    private void newestApk(JsonObject reply) {
        JsonObject newest = null;
        for (JsonElement e : data.getAsJsonArray("apks")) {
            if (newest == null || e.getAsJsonObject().get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) {
                newest = e.getAsJsonObject();
            }
        }
        JsonObject apk = newest.deepCopy();
        apk.remove("content");
        reply.add("apkVersion", apk);
    }

    private void nearbyPoints(JsonObject gps, JsonObject reply) {
        JsonArray near = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("wifiPoints")) {
            JsonObject p = e.getAsJsonObject();
            if (distanceKm(gps.get("latitude").getAsDouble(), gps.get("longitude").getAsDouble(),
                    p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()) <= NEARBY_KM) {
                near.add(p);
            }
        }
        reply.add("wifiPoints", near);
    }

    private void checkPoint(JsonObject wifi, JsonObject reply) {
        JsonArray known = new JsonArray();
        String bssid = wifi.has("bssid") ? wifi.get("bssid").getAsString() : "";
        for (JsonElement e : data.getAsJsonArray("wifiPoints")) {
            if (e.getAsJsonObject().get("bssid").getAsString().equalsIgnoreCase(bssid)) {
                known.add(e);
            }
        }
        reply.add("wifiPoints", known);
    }

    private void bulletins(String cityId, JsonObject reply) {
        reply.add("bulletins", filter(data.getAsJsonArray("bulletins"), "cityid", cityId));
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- the portal user server ----

    private synchronized String portalMessage(Map<String, String> form) {
        String method = form.get("method");
        JsonObject reply = new JsonObject();
        String expected = md5(md5(form.get("center_id") + "|" + WASU_KEY + "|" + form.get("time")));
        if (!expected.equals(form.get("sing"))) {
            reply.addProperty("errorMsg", "签名错误");
        } else if ("wasu_user_login".equals(method)) {
            if (form.get("mac") == null) {
                reply.addProperty("errorMsg", "缺少设备地址");
            } else {
                portalLogins.add(form);
            }
        } else if ("wasu_user_query".equals(method)) {
            JsonObject user = find(data.getAsJsonArray("portalUsers"), "mac", String.valueOf(form.get("mac")));
            JsonObject response = new JsonObject();
            if (user == null) {
                reply.addProperty("errorMsg", "用户不存在");
                response.addProperty("code", 1);
            } else {
                response.addProperty("code", 0);
                response.addProperty("mobile_phone", user.get("mobile_phone").getAsString());
            }
            response.addProperty("message", user == null ? "用户不存在" : "ok");
            reply.add("wasuUserResponse", response);
        } else {
            reply.addProperty("errorMsg", "未知请求: " + method);
        }
        reply.addProperty("success", !reply.has("errorMsg"));
        JsonObject envelope = new JsonObject();
        envelope.add(method + "_response", reply);
        return envelope.toString();
    }

    // ---- the SMS gateway: keeps and prints the last message to each number ----

    private synchronized String sms(Map<String, String> form) {
        String mobile = form.get("mobile");
        if (mobile == null || !mobile.matches("1[0-9]{10}") || form.get("content") == null) {
            return "result=1&description=invalid mobile";
        }
        smsMessages.put(mobile, form.get("content"));
        System.out.println("SMS to " + mobile + ": " + form.get("content"));
        return "result=0";
    }

    // ---- the news API ----

    private synchronized String news(String action, Map<String, String> query) {
        JsonObject reply = new JsonObject();
        switch (action) {
            case "getcategory": {
                JsonArray categories = data.getAsJsonArray("categories");
                if (query.containsKey("cityid")) {
                    categories = filter(categories, "cityid", query.get("cityid"));
                }
                if (query.containsKey("parentcid")) {
                    categories = filter(categories, "parent", query.get("parentcid"));
                }
                reply.add("categorylist", categories);
                break;
            }
            case "getnews": {
                JsonArray all = filter(data.getAsJsonArray("news"), "categoryid", query.get("cid"));
                int start = query.containsKey("start") ? Integer.parseInt(query.get("start")) : 0;
                JsonArray page = new JsonArray();
                JsonArray banners = new JsonArray();
                for (int i = 0; i < all.size(); i++) {
                    if (i >= start && i < start + PAGE_SIZE) {
                        page.add(all.get(i));
                    }
                    if (all.get(i).getAsJsonObject().has("imgLink") && banners.size() < 3) {
                        banners.add(all.get(i));
                    }
                }
                reply.add("newsList", page);
                reply.add("bannerlist", banners);
                break;
            }
            case "getnewsbyid":
                reply.add("news", find(data.getAsJsonArray("news"), "id", query.get("newsid")));
                break;
            case "getcities":
                reply.add("citiesList", data.getAsJsonArray("cities"));
                break;
            default:
                return null;
        }
        return reply.toString();
    }

    // ---- web pages: outside sites, reached through the proxy, and the app server's own ----

    private String page(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            return null;
        }
        if (portal && !host.startsWith("localhost")) {
            return PORTAL_PAGE;
        }
        String path = uri.getPath() == null || uri.getPath().endsWith("/") ? uri.getPath() + "index.html" : uri.getPath();
        File file = new File(new File(pagesDir, host.replaceAll(":.*", "")), path);
        // A page kept for one query (PATH?QUERY) comes before the page for every query.
        File forQuery = new File(file.getPath() + "?" + uri.getRawQuery());
        if (uri.getRawQuery() != null && forQuery.isFile()) {
            file = forQuery;
        }
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    // ---- helpers ----

    private JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static JsonObject find(Iterable<? extends JsonElement> list, String key, String value) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray filter(JsonArray list, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                found.add(e);
            }
        }
        return found;
    }

    /** size random letters (10 MB at most), for the speed test to download. */
    private static String speedTestData(int size) {
        char[] data = new char[Math.min(size, 10 * 1024 * 1024)];
        Random random = new Random();
        for (int i = 0; i < data.length; i++) {
            data[i] = (char) ('a' + random.nextInt(26));
        }
        return new String(data);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the query and a posted form, answers with what answer gives, or 404 for null. */
    private abstract static class Handler implements HttpHandler {
        abstract String answer(HttpExchange ex, Map<String, String> form) throws IOException;

        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                Map<String, String> form = parse(ex.getRequestURI().getRawQuery());
                form.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
                String body = answer(ex, form);
                // A page is sent in the charset its meta names (the culture and government sites
                // use GB2312); the files here are all UTF-8.
                Charset charset = body != null && body.toLowerCase().contains("charset=gb2312")
                        ? Charset.forName("GB2312") : StandardCharsets.UTF_8;
                byte[] bytes = (body == null ? "not found" : body).getBytes(charset);
                ex.getResponseHeaders().set("Content-Type", body != null && body.startsWith("{")
                        ? "application/json; charset=utf-8" : "text/html; charset=" + charset.name());
                ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        }

        private static Map<String, String> parse(String encoded) throws IOException {
            Map<String, String> map = new LinkedHashMap<>();
            if (encoded != null && !encoded.isEmpty()) {
                for (String pair : encoded.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            return map;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server on http://localhost:" + port + "/");
    }
}
