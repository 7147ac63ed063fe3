/*
 * Stand-in for the app's backend, which can't be had: one process that answers the API paths under
 * yizhi-auth-server/, yizhi-biz/ and yizhi-file/, the web pages and the file and media hosts the app
 * names, from an in-memory store seeded from stubs/seed.json. Every host resolves here through
 * stubs/hosts (-Djdk.net.hosts.file); https is served with stubs/server.jks, which the client JVM
 * trusts (-Djavax.net.ssl.trustStore). This class is the transport every endpoint shares; the
 * endpoints live in one class per area.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    public static final String A = "yizhi-auth-server/", B = "yizhi-biz/", F = "yizhi-file/";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** An endpoint: returns the envelope's data (null = no data), a {@link Raw} reply, or throws {@link Fail}. */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A business error (HTTP 200, code 1001) or an HTTP error, both carrying a message. */
    public static final class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** A reply sent as is, outside the envelope. */
    public static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw json(int status, JsonObject o) {
            return new Raw(status, "application/json;charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Raw html(String html) {
            return new Raw(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final String LIVE = "stub.server.live";
    private static StubServer running;

    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Boolean> signedIn = new HashMap<>();
    private HttpServer http;
    private HttpsServer https;

    private StubServer(Path dir) throws Exception {
        store = new Store(dir);
        Auth.register(this);
        Profile.register(this);
        News.register(this);
        Share.register(this);
        Curriculum.register(this);
        Catalog.register(this);
        Recruit.register(this);
        Tasks.register(this);
        Study.register(this);
        Elite.register(this);
        Practice.register(this);
        Web.register(this);
    }

    /**
     * Starts the server once (127.0.0.1:80 and :443) and returns the running one. The ports belong to
     * the JVM: a server started from another class loader (another Robolectric sandbox) is stopped
     * first, and this one starts with a fresh store.
     */
    public static synchronized StubServer start() {
        Object live = System.getProperties().get(LIVE);
        if (running != null && live == running) {
            return running;
        }
        try {
            if (live != null) {
                live.getClass().getMethod("stop").invoke(live);
            }
            Path dir = Path.of(System.getProperty("stub.dir", "stubs")).toAbsolutePath();
            StubServer s = new StubServer(dir);
            s.listen(dir);
            running = s;
            System.getProperties().put(LIVE, s);
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start: " + e, e);
        }
        return running;
    }

    /** A new server with a fresh store from the seed, in place of the running one (each test starts from the same data). */
    public static synchronized StubServer restart() {
        Object live = System.getProperties().get(LIVE);
        if (live != null) {
            try {
                live.getClass().getMethod("stop").invoke(live);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            System.getProperties().remove(LIVE);
        }
        running = null;
        return start();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Replacement backend listening on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    public Store store() {
        return store;
    }

    /** Registers an endpoint; path includes its prefix. A signed-in endpoint answers 401 without a valid token. */
    void on(String path, boolean login, Route r) {
        routes.put(path, r);
        signedIn.put(path, login);
    }

    private void listen(Path dir) throws Exception {
        InetSocketAddress lo = new InetSocketAddress("127.0.0.1", 80);
        http = HttpServer.create(lo, 64);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(daemon()));
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 64);
        KeyStore ks = KeyStore.getInstance("JKS");
        char[] pw = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(dir.resolve("server.jks").toFile())) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
        ssl.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS engine sets up its named groups once, through the first EC provider; a
        // provider put first in this JVM (Robolectric puts Conscrypt there) refuses the binary
        // curves among them, so the first engine is made with the JDK's providers alone.
        List<Provider> before = List.of(Security.getProviders());
        for (Provider p : before) {
            if (p.getName().startsWith("Conscrypt")) {
                Security.removeProvider(p.getName());
            }
        }
        try {
            ssl.createSSLEngine();
        } finally {
            for (int i = 0; i < before.size(); i++) {
                if (Security.getProvider(before.get(i).getName()) == null) {
                    Security.insertProviderAt(before.get(i), i + 1);
                }
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::exchange);
        https.setExecutor(Executors.newCachedThreadPool(daemon()));
        http.start();
        https.start();
    }

    private static java.util.concurrent.ThreadFactory daemon() {
        return r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        };
    }

    private void exchange(HttpExchange ex) {
        Raw out;
        try {
            Req r = new Req(ex);
            out = dispatch(r);
        } catch (Fail f) {
            JsonObject o = new JsonObject();
            o.addProperty("code", f.code);
            o.addProperty("message", f.getMessage());
            out = Raw.json(f.status, o);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject o = new JsonObject();
            o.addProperty("code", 500);
            o.addProperty("message", "服务器错误：" + e);
            out = Raw.json(500, o);
        }
        try {
            ex.getResponseHeaders().set("Content-Type", out.type);
            boolean head = "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(out.status, head ? -1 : out.body.length == 0 ? -1 : out.body.length);
            if (!head && out.body.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out.body);
                }
            }
        } catch (Exception ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    private Raw dispatch(Req r) throws Exception {
        Route route = routes.get(r.path);
        if (route == null) {
            String file = r.path.endsWith("download") ? r.q.get("fileUrl") : r.path;
            byte[] bytes = file == null ? null : store.file(file);
            if (bytes == null) {
                throw new Fail(404, 404, "找不到：" + r.path);
            }
            return new Raw(200, Store.contentType(file), bytes);
        }
        Object data;
        synchronized (store) {
            r.user = store.userByToken(r.token);
            if (r.user == null && signedIn.get(r.path)) {
                throw new Fail(401, 401, "请先登录");
            }
            data = route.handle(r);
        }
        if (data instanceof Raw) {
            return (Raw) data;
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 1000);
        o.addProperty("message", r.msg);
        if (data != null) {
            o.add("data", data instanceof JsonElement ? (JsonElement) data : new JsonPrimitive(String.valueOf(data)));
        }
        return Raw.json(200, o);
    }

    static Fail fail(String message) {
        return new Fail(200, 1001, message);
    }

    /** PageInfo of the matching records: totalPages is the count of matching records, as the app reads it. */
    static JsonObject page(Req r, List<JsonObject> all) {
        int size = (int) r.num("pageSize", 0);
        int no = Math.max(1, (int) r.num("pageNum", 1));
        int from = size <= 0 ? 0 : Math.min(all.size(), (no - 1) * size);
        int to = size <= 0 ? all.size() : Math.min(all.size(), from + size);
        JsonObject p = new JsonObject();
        p.add("content", GSON.toJsonTree(new ArrayList<>(all.subList(from, to))));
        p.addProperty("pageNo", no);
        p.addProperty("pageSize", size <= 0 ? all.size() : size);
        p.addProperty("totalPages", all.size());
        p.addProperty("totalElements", all.size());
        return p;
    }

    /** One request: query, form, JSON or multipart body, and the signed-in user if a valid Bearer token came. */
    public static final class Req {
        final String method, host, path, token;
        final Map<String, String> q = new HashMap<>();
        JsonObject json = new JsonObject();
        String fileName;
        byte[] fileBytes;
        JsonObject user;
        String msg = "操作成功";
        final String basic;

        Req(HttpExchange ex) throws Exception {
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
            path = decode(ex.getRequestURI().getRawPath()).replaceFirst("^/+", "");
            parseForm(ex.getRequestURI().getRawQuery());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : cookieToken(ex);
            basic = auth != null && auth.startsWith("Basic ")
                    ? new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8) : null;
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (type.startsWith("application/json") && body.length > 0) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) {
                    json = e.getAsJsonObject();
                }
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/form-data")) {
                multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            }
        }

        private static String cookieToken(HttpExchange ex) {
            String c = ex.getRequestHeaders().getFirst("Cookie");
            if (c != null) {
                for (String part : c.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("access_token")) {
                        return kv[1];
                    }
                }
            }
            return null;
        }

        /** Query strings come unencoded from the app (raw Chinese, spaces): decode leniently. */
        static String decode(String s) {
            if (s == null) {
                return null;
            }
            try {
                return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return s;
            }
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (!kv[0].isEmpty()) {
                    q.put(decode(kv[0].replace('+', ' ')), kv.length > 1 ? decode(kv[1].replace('+', ' ')) : "");
                }
            }
        }

        private void multipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String sep = "--" + boundary;
            int at = text.indexOf(sep);
            while (at >= 0) {
                int headStart = at + sep.length() + 2;
                int next = text.indexOf(sep, headStart);
                if (next < 0 || headStart >= text.length()) {
                    break;
                }
                int headEnd = text.indexOf("\r\n\r\n", headStart);
                String head = new String(text.substring(headStart, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                byte[] part = text.substring(headEnd + 4, next - 2).getBytes(StandardCharsets.ISO_8859_1);
                String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    fileName = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                    fileBytes = part;
                } else {
                    q.put(name, new String(part, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        /** A parameter from the JSON body, else the query or form; null when absent. */
        String str(String key) {
            JsonElement e = json.get(key);
            if (e != null && !e.isJsonNull()) {
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return q.get(key);
        }

        /** A parameter as text, blank → "". Mobiles and codes have their spaces removed. */
        String text(String key) {
            String s = str(key);
            return s == null ? "" : s.trim();
        }

        String mobile(String key) {
            return text(key).replace(" ", "");
        }

        long num(String key, long def) {
            String s = str(key);
            try {
                return s == null || s.isBlank() ? def : (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        long id(String key) {
            long v = num(key, Long.MIN_VALUE);
            if (v == Long.MIN_VALUE) {
                throw fail("缺少参数 " + key);
            }
            return v;
        }

        /** A filter value: absent, "" and "不限" mean no filter. */
        String filter(String key) {
            String s = text(key);
            return s.isEmpty() || s.equals("不限") || s.equals("null") ? null : s;
        }

        long userId() {
            return user.get("userId").getAsLong();
        }
    }

}
