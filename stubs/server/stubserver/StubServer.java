// Stand-in for the app's backend (not served): a small working server on 127.0.0.1 that answers the
// app's endpoints from the seed data in stubs/server/seed.json and what the app writes at run time.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server: one router from path prefixes to small handlers (grouped by area in the *Api
 * classes), the app's reply envelope {"code","message","body":{"result":...}} and the test-only
 * accessors. Start it with {@link #start(int)} (0 = a free port) or {@link #main(String[])}.
 */
public final class StubServer {

    /** A handler gets the parsed request and returns a {@link Reply} or a bare result (code 200). */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final TreeMap<String, Handler> routes = new TreeMap<>();
    private final LiveApi.Socket liveSocket;

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        LoginApi.register(this);
        ContentApi.register(this);
        CourseApi.register(this);
        UserApi.register(this);
        PayApi.register(this);
        CompanyApi.register(this);
        CupayApi.register(this);
        FilesApi.register(this);
        OldApi.register(this);
        liveSocket = LiveApi.register(this);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one) with a fresh copy of the seed data. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port, new Store(Store.loadSeed()));
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start: " + e.getMessage(), e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        StubServer s = start(port);
        System.out.println("stub server on " + s.url() + "  (app setting: -Dzenlador.server=" + s.url() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        liveSocket.close();
    }

    /** Test-only: the SMS code last issued for a phone number (null when none is pending). */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.pendingSmsCode(phone);
        }
    }

    /** Test-only: the one way an order gets paid (a recharge credits the wallet, a product is granted). */
    public boolean markOrderPaid(String orderNum) {
        synchronized (store) {
            return store.markOrderPaid(orderNum);
        }
    }

    /** Test-only: a live's status (0 not started, 1 on air, 2 ended; -1 for no such live). */
    public int liveStatus(String liveId) {
        synchronized (store) {
            JSONObject live = store.find("lives", "ID", liveId);
            return live == null ? -1 : live.getIntValue("Status");
        }
    }

    private volatile java.util.concurrent.CountDownLatch mediaHold;

    /** Test-only: a slow network. Media files are not answered until releaseMedia() (at most 30 s). */
    public void holdMedia() {
        mediaHold = new java.util.concurrent.CountDownLatch(1);
    }

    public void releaseMedia() {
        java.util.concurrent.CountDownLatch hold = mediaHold;
        mediaHold = null;
        if (hold != null) {
            hold.countDown();
        }
    }

    void route(String prefix, Handler h) {
        routes.put(prefix, h);
    }

    Store store() {
        return store;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String rawPath = ex.getRequestURI().getRawPath();
            java.util.concurrent.CountDownLatch hold = mediaHold;
            if (hold != null && rawPath.startsWith("/files/media/")) {
                hold.await(30, java.util.concurrent.TimeUnit.SECONDS);
            }
            String prefix = null;
            for (String p : routes.descendingKeySet()) {
                if (rawPath.equals(p) || rawPath.startsWith(p + "/")) {
                    prefix = p;
                    break;
                }
            }
            if (prefix == null) {
                send(ex, 404, "text/plain; charset=utf-8", ("no endpoint " + rawPath).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(ex, prefix);
            Object out;
            try {
                synchronized (store) {
                    out = routes.get(prefix).handle(r);
                }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                out = Reply.fail(400, "参数错误");
            }
            Reply reply = out instanceof Reply ? (Reply) out : Reply.ok(out);
            if (reply.location != null) {
                ex.getResponseHeaders().set("Location", reply.location);
                send(ex, 307, "text/plain; charset=utf-8", new byte[0]);
                return;
            }
            if (reply.bytes != null) {
                send(ex, 200, reply.contentType, reply.bytes);
                return;
            }
            JSONObject env = new JSONObject(true);
            env.put("code", reply.code);
            env.put("message", reply.message);
            JSONObject body = new JSONObject(true);
            body.put("result", reply.result);
            env.put("body", body);
            String json = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
            send(ex, 200, "application/json; charset=utf-8", r.fill(json).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** What a handler answers: the envelope fields, or raw bytes for files and pages. */
    static final class Reply {
        int code = 200;
        String message = "success";
        Object result;
        String contentType;
        byte[] bytes;
        /** Where a redirect sends the client. */
        String location;

        static Reply ok(Object result) {
            Reply r = new Reply();
            r.result = result;
            return r;
        }

        static Reply fail(int code, String message) {
            Reply r = new Reply();
            r.code = code;
            r.message = message;
            return r;
        }

        static Reply of(int code, String message, Object result) {
            Reply r = fail(code, message);
            r.result = result;
            return r;
        }

        static Reply raw(String contentType, byte[] bytes) {
            Reply r = new Reply();
            r.contentType = contentType;
            r.bytes = bytes;
            return r;
        }

        static Reply redirect(String location) {
            Reply r = new Reply();
            r.location = location;
            return r;
        }
    }

    /** One request: the path segments after the route prefix, and the query, form or JSON parameters. */
    static final class Req {
        final String method;
        final List<String> args = new ArrayList<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        JSONObject json;
        /** A JSON array body (the group member changes). */
        JSONArray jsonArray;
        /** http://host:port as the client reached us; "{server}" in the data becomes this. */
        final String base;

        Req(HttpExchange ex, String prefix) throws IOException {
            method = ex.getRequestMethod();
            String host = ex.getRequestHeaders().getFirst("Host");
            base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            String rest = ex.getRequestURI().getRawPath().substring(prefix.length());
            if (rest.startsWith("/")) {
                for (String seg : rest.substring(1).split("/", -1)) {
                    args.add(decode(seg, false));
                }
            }
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
                String text = new String(body, StandardCharsets.UTF_8);
                if (type.startsWith("multipart/")) {
                    parseMultipart(body, type);
                } else if (text.trim().startsWith("[")) {
                    jsonArray = JSON.parseArray(text);
                } else if (type.contains("json") || text.trim().startsWith("{")) {
                    json = JSON.parseObject(text);
                    for (Map.Entry<String, Object> e : json.entrySet()) {
                        if (!(e.getValue() instanceof JSONObject)) {
                            params.put(e.getKey(), String.valueOf(e.getValue()));
                        }
                    }
                } else {
                    parseForm(text);
                }
            }
        }

        String arg(int i) {
            return args.get(i);
        }

        int argInt(int i) {
            return Integer.parseInt(args.get(i).trim());
        }

        String param(String name) {
            String v = params.get(name);
            if (v == null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey().equalsIgnoreCase(name)) {
                        return e.getValue();
                    }
                }
            }
            return v;
        }

        String param(String name, String def) {
            String v = param(name);
            return v == null || v.isEmpty() || v.equals("null") ? def : v;
        }

        int paramInt(String name, int def) {
            String v = param(name, null);
            return v == null ? def : Integer.parseInt(v.trim());
        }

        /** Puts the reachable base URL in place of "{server}" in an outgoing text. */
        String fill(String text) {
            return text.replace("{server}", base);
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(decode(pair.substring(0, eq), true), decode(pair.substring(eq + 1), true));
                } else if (!pair.isEmpty()) {
                    params.put(decode(pair, true), "");
                }
            }
        }

        private void parseMultipart(byte[] body, String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!m.find()) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(m.group(1), bytes);
                } else {
                    params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        /**
         * URL-decodes a path segment (a "+" stays) or a form value (a "+" is a space); a value the
         * client encoded twice (the nickname, the teacher's name) is decoded twice.
         */
        static String decode(String s, boolean form) {
            try {
                String d = URLDecoder.decode(form ? s : s.replace("+", "%2B"), "UTF-8");
                if (d.matches(".*%[0-9A-Fa-f]{2}.*")) {
                    d = URLDecoder.decode(d.replace("+", "%2B"), "UTF-8");
                }
                return d;
            } catch (Exception e) {
                return s;
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
