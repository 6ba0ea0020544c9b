/*
 * Stands in for the two servers the app talks to, in memory and in-process:
 * - the config/update server behind MainActivity.initUrl (https://config.example): the config
 *   reply, a version.json computed from the files of a game directory, and those files;
 * - the SDK account/billing/report server (https://sdk.example, https://inland-sdk.example,
 *   https://inland-*.sdkhost.example, and the plain-http base its package detail names).
 * Requests carry "envkeydata" (Base64 of 256-byte RSA/ECB/PKCS1Padding blocks of a JSON object),
 * decrypted with stubs/keys/private_key. Replies are {"code","msg","result"}, 200 = ok.
 * Billing never pays by itself: only a test's markPaid does.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves the TLS listener on port 443 and the plain one on a free port through handle, which
 * chooses a reply by path. A refused path gets 404, the config route gives the current version,
 * /res/ gives a game-directory file or a version.json of MD5 sums, and /pay/ gives a text page.
 * Any other path goes to sdk with its query, form and decrypted envkeydata fields merged; a null
 * reply becomes 404. Users, codes, orders and reports live on the one instance under its lock. get
 * returns null until start has run, and reset leaves the listeners running.
 */
public final class StubServer {

    /** One recorded report: the path it came to and its fields (decrypted or query). */
    public static final class Report {
        public final String path;
        public final Map<String, String> fields;

        Report(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return path + " " + fields;
        }
    }

    private static final class User {
        String uid, username, password, token, sign, mobile = "", realname, card;
        int isauth;

        Map<String, Object> json() {
            Map<String, Object> m = map("uid", uid, "username", username, "token", token, "sign", sign,
                    "mobile", mobile, "isauth", isauth);
            if (isauth == 1) m.put("auth", map("realname", realname, "card", card));
            return m;
        }
    }

    private static StubServer instance;
    private static final Gson GSON = new Gson();
    private final SecureRandom rnd = new SecureRandom();
    private final PrivateKey privateKey;
    private HttpsServer https;
    private HttpServer http;

    private File gameDir;
    private int version;
    private int authType;
    private String showUnbind, showService, reportType;
    private boolean refuseDetail;
    private String refusePath;
    private int nextUid, nextOrder;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private final List<Report> reports = new ArrayList<>();

    private StubServer() throws Exception {
        String b64 = new String(Files.readAllBytes(new File(System.getProperty("user.dir"),
                "stubs/keys/private_key").toPath()), StandardCharsets.US_ASCII).trim();
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64)));
        reset();
    }

    /** Starts the singleton (no-op when running) and serves gameDir when it is non-null. */
    public static synchronized StubServer start(File gameDir) throws Exception {
        if (instance == null) instance = new StubServer();
        if (instance.http == null) instance.listen();
        if (gameDir != null) instance.setGameDir(gameDir);
        return instance;
    }

    public static synchronized StubServer get() {
        return instance;
    }

    private void listen() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        char[] pw = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stubs.jks"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (HttpServer s : new HttpServer[]{https, http}) {
            s.createContext("/", this::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
    }

    public synchronized void stop() {
        if (http == null) return;
        https.stop(0);
        http.stop(0);
        https = null;
        http = null;
    }

    /** Forgets users, codes, orders and reports, and restores the defaults (version 1, authtype 3, show_* "0", jrtt "sdk", nothing refused). */
    public synchronized void reset() {
        users.clear();
        codes.clear();
        orders.clear();
        reports.clear();
        version = 1;
        authType = 3;
        showUnbind = showService = "0";
        reportType = "sdk";
        refuseDetail = false;
        refusePath = null;
        nextUid = 10001;
        nextOrder = 1;
    }

    public synchronized int httpPort() {
        return http.getAddress().getPort();
    }

    /** The plain-http base of the package detail's domain, http://127.0.0.1:port */
    public String httpBase() {
        return "http://127.0.0.1:" + httpPort();
    }

    public synchronized void setGameDir(File dir) { gameDir = dir; }
    public synchronized void setVersion(int v) { version = v; }
    public synchronized void setAuthType(int t) { authType = t; }
    public synchronized void setShowUnbind(String s) { showUnbind = s; }
    public synchronized void setShowService(String s) { showService = s; }
    public synchronized void setReportType(String s) { reportType = s; }
    public synchronized void setRefuseDetail(boolean r) { refuseDetail = r; }
    /** Answers 404 to requests for this path (e.g. /api/getjsconf, /res/version.json); null for none. */
    public synchronized void setRefusePath(String p) { refusePath = p; }

    /** The last verification code sent to the phone, or null. */
    public synchronized String lastCode(String phone) { return codes.get(phone); }

    /** The out_trade_no of the last order created, or null. */
    public synchronized String lastOrder() {
        String no = null;
        for (String k : orders.keySet()) no = k;
        return no;
    }

    /** The uid that last queried the order, or null. */
    public synchronized String queryUid(String no) {
        Map<String, String> o = orders.get(no);
        return o == null ? null : o.get("query_uid");
    }

    /** Marks an order paid; false when there is no such order. */
    public synchronized boolean markPaid(String no) {
        Map<String, String> o = orders.get(no);
        if (o != null) o.put("paid", "1");
        return o != null;
    }

    public synchronized List<Report> reports() { return new ArrayList<>(reports); }

    /** Creates an account as register would; returns its uid. */
    public synchronized String addUser(String username, String password) {
        return newUser(username, password, "").uid;
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/a1ma/")) path = path.substring(5);
            if (path.equals(refusePath())) {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/getjsconf")) {
                send(ex, 200, GSON.toJson(map("version", version(), "entry", "https://config.example/game/index.html",
                        "resUrl", "https://config.example/res/")).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/res/")) {
                serveRes(ex, path.substring(5));
            } else if (path.startsWith("/pay/")) {
                send(ex, 200, ("order " + path.substring(5)).getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, Object> reply;
                try {
                    reply = sdk(path, fields(ex), ex.getRequestHeaders().getFirst("token"));
                } catch (Exception e) {
                    reply = fail(400, "bad request: " + e);
                }
                send(ex, reply == null ? 404 : 200,
                        GSON.toJson(reply == null ? fail(404, "not found") : reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private synchronized int version() { return version; }

    private synchronized String refusePath() { return refusePath; }

    private void serveRes(HttpExchange ex, String rel) throws Exception {
        File dir;
        synchronized (this) { dir = gameDir; }
        if (rel.equals("version.json")) {
            Map<String, String> files = new TreeMap<>();
            if (dir != null) list(dir, "", files);
            files.remove("version.json");
            send(ex, 200, GSON.toJson(map("version", version(), "files", files)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        File f = dir == null ? null : new File(dir, rel);
        if (f == null || !f.isFile()) send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, Files.readAllBytes(f.toPath()));
    }

    private static void list(File dir, String prefix, Map<String, String> out) throws Exception {
        File[] fs = dir.listFiles();
        if (fs == null) return;
        for (File f : fs) {
            if (f.isDirectory()) {
                list(f, prefix + f.getName() + "/", out);
            } else {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath())))
                    hex.append(String.format("%02x", b));
                out.put(prefix + f.getName(), hex.toString());
            }
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", body.length > 0 && body[0] == '{'
                ? "application/json; charset=utf-8" : "application/octet-stream");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query and form fields; an envkeydata field is replaced by the fields of its JSON. */
    private Map<String, String> fields(HttpExchange ex) throws Exception {
        Map<String, String> f = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), f);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(body);
        parseForm(body.toString(StandardCharsets.UTF_8), f);
        String env = f.remove("envkeydata");
        if (env != null) {
            byte[] enc = Base64.getMimeDecoder().decode(env);
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 0; i < enc.length; i += 256) {
                c.init(Cipher.DECRYPT_MODE, privateKey);
                plain.write(c.doFinal(enc, i, Math.min(256, enc.length - i)));
            }
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(plain.toString(StandardCharsets.UTF_8))
                    .getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                f.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return f;
    }

    private static void parseForm(String s, Map<String, String> out) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** The reply for an SDK route, or null for an unknown path. */
    private synchronized Map<String, Object> sdk(String path, Map<String, String> f, String token) {
        User u;
        switch (path) {
            case "/packages/detail":
                if (refuseDetail) return fail(403, "package refused");
                String base = httpBase();
                return ok(map("domain", map("sdk", base, "pay", base, "report", base),
                        "csturl", base + "/service/#/?", "authtype", authType, "show_unbind", showUnbind,
                        "show_service", showService, "watchAD", map("status", 0), "jrtt", map("reporttype", reportType)));
            case "/users/random": {
                String name;
                do name = "yj" + (100000 + rnd.nextInt(900000)); while (byName(name) != null);
                return ok(map("username", name, "password", String.valueOf(100000 + rnd.nextInt(900000))));
            }
            case "/users/register":
                if (byName(f.get("username")) != null) return fail(400, "username already taken");
                return ok(newUser(f.get("username"), f.get("password"), "").json());
            case "/users/login": {
                // An account is named by its username or its bound phone, as /users/forgetPwd takes
                // it (the login dialog comes back from a reset filled with the phone).
                String name = f.get("username");
                u = byName(name);
                if (u == null && name != null && !name.isEmpty()) u = byPhone(name);
                if (u == null || u.password == null || !u.password.equals(f.get("password")))
                    return fail(401, "wrong username or password");
                return ok(u.json());
            }
            case "/users/tokenLogin":
                u = users.get(f.get("uid"));
                if (u == null || !u.token.equals(f.get("token"))) return fail(401, "login expired");
                return ok(u.json());
            case "/users/sendVerifyCode":
                codes.put(f.get("username"), String.format("%06d", rnd.nextInt(1000000)));
                return ok(map());
            case "/users/loginByCode": {
                String phone = f.get("username");
                if (!codeOk(phone, f.get("verify"))) return fail(400, "wrong verification code");
                u = byPhone(phone);
                if (u == null) u = newUser(phone, null, phone);
                return ok(u.json());
            }
            case "/users/forgetPwd":
                if (!codeOk(f.get("username"), f.get("verify"))) return fail(400, "wrong verification code");
                u = byPhone(f.get("username"));
                if (u == null) return fail(404, "no such account");
                u.password = f.get("password");
                return ok(map());
            case "/users/changePwd":
                u = users.get(f.get("uid"));
                if (u == null || !u.token.equals(f.get("token"))) return fail(401, "login expired");
                if (u.password != null && !u.password.equals(f.get("password"))) return fail(400, "wrong old password");
                u.password = f.get("newpassword");
                return ok(map());
            case "/users/realname":
                u = byToken(f.get("token"));
                if (u == null) return fail(401, "login expired");
                u.isauth = 1;
                u.realname = f.get("realname");
                u.card = f.get("idcard");
                return ok(map());
            case "/users/retrybind":
                u = byToken(token);
                if (u == null) return fail(401, "login expired");
                if (!codeOk(f.get("mobile"), f.get("verify"))) return fail(400, "wrong verification code");
                u.mobile = "unbind".equals(f.get("type")) ? "" : f.get("mobile");
                return ok(u.json());
            case "/users/cancel":
                u = byToken(token);
                if (u == null) return fail(401, "login expired");
                users.remove(u.uid);
                return ok(map());
            case "/orders/create": {
                u = byToken(f.get("token"));
                if (u == null) return fail(401, "login expired");
                String no = String.format("T%d%04d", System.currentTimeMillis(), nextOrder);
                Map<String, String> o = new HashMap<>(f);
                o.put("dtorid", String.valueOf(nextOrder++));
                o.put("paid", "0");
                orders.put(no, o);
                return ok(map("out_trade_no", no, "payurl", httpBase() + "/pay/" + no));
            }
            case "/orders/query": {
                Map<String, String> o = orders.get(f.get("out_trade_no"));
                if (o == null) return fail(404, "no such order");
                o.put("query_uid", f.get("uid"));
                return ok(map("status", Integer.parseInt(o.get("paid")), "productname", o.get("productname"),
                        "productid", o.get("productid"), "dtorid", Integer.parseInt(o.get("dtorid")),
                        "money", Float.parseFloat(o.getOrDefault("money", "0"))));
            }
            case "/roles/report":
            case "/comapi":
            case "/packages/inited":
                reports.add(new Report(path, Collections.unmodifiableMap(f)));
                return ok(map());
            default:
                return null;
        }
    }

    private boolean codeOk(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    private User byName(String name) {
        for (User u : users.values()) if (name != null && name.equals(u.username)) return u;
        return null;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.mobile)) return u;
        return byName(phone);
    }

    private User byToken(String token) {
        for (User u : users.values()) if (u.token.equals(token)) return u;
        return null;
    }

    private User newUser(String username, String password, String mobile) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.username = username;
        u.password = password;
        u.mobile = mobile;
        u.token = Long.toHexString(rnd.nextLong());
        u.sign = Long.toHexString(rnd.nextLong());
        users.put(u.uid, u);
        return u;
    }

    private static Map<String, Object> ok(Object result) {
        return map("code", 200, "msg", "ok", "result", result);
    }

    private static Map<String, Object> fail(int code, String msg) {
        return map("code", code, "msg", msg);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
