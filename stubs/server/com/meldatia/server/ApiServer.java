// Stands in for the app's own back end (hosts 203.0.113.x: /app/ JSON API, /upload/ images, /appwap/ pages), reached as the JVM's HTTP proxy.
package com.meldatia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One in-memory back end: a table from path to handler, the users and the SMS codes. A handler
 * answers the reply's data with ok(..) or throws Fail with the status and info the app shows.
 */
public class ApiServer {

    /** Answers one path. */
    public interface Handler {
        JsonObject handle(Request r);
    }

    /** A request's path, its GET/form/multipart fields (UTF-8) and its uploaded files. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, byte[]> files = new HashMap<String, byte[]>();

        Request(String path) {
            this.path = path;
        }

        /** The field's value, "" when it was not sent. */
        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    /** A reply with a status other than 200. */
    public static class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String info) {
            super(info);
            this.status = status;
        }
    }

    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAD0lEQVR4nGM4gQMwDC0JAJwulgGh6TLjAAAAAElFTkSuQmCC");

    /** Path (no trailing slash) to its handler; each area adds its paths here. */
    public final Map<String, Handler> routes = new HashMap<String, Handler>();
    /** Every account: uid, mobile, pwd (the MD5 the app sends), token, profile fields. */
    public final List<JsonObject> users = new ArrayList<JsonObject>();
    /** The fault reminders and their handling records (MyStations), counted on the station tab (Stations). */
    final JsonArray reminds = seed("reminds.json").getAsJsonArray();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Random random = new Random();
    private int nextUid = 1001;
    private HttpServer http;

    public ApiServer() {
        Accounts.addTo(this);
        Information.addTo(this);
        Wallet.addTo(this);
        VipService.addTo(this);
        Content.addTo(this);
        Tools.addTo(this);
        Stations.addTo(this);
        MyStations.addTo(this);
        Shop.addTo(this);
        Orders.addTo(this);
        Investments.addTo(this);
        TenderFranchise.addTo(this);
        Remaining.addTo(this);
    }

    /** Listens on a free port of 127.0.0.1. */
    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        // absolute (proxy) and plain request URIs alike; "//app/x/" is "/app/x"
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        byte[] body;
        String type;
        if (path.startsWith("/app/")) {
            Request r = new Request(path);
            readParams(exchange.getRequestURI().getRawQuery(), r.params);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] in = readAll(exchange.getRequestBody());
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                readMultipart(in, contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            } else {
                readParams(new String(in, StandardCharsets.UTF_8), r.params);
            }
            body = reply(r).toString().getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else if (path.startsWith("/upload/")) {
            body = PNG;
            type = "image/png";
        } else {
            body = ("<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><p>" + path
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized JsonObject reply(Request r) {
        Handler h = routes.get(r.path);
        if (h == null) {
            return fail(404, "接口不存在: " + r.path);
        }
        try {
            return h.handle(r);
        } catch (Fail f) {
            return fail(f.status, f.getMessage());
        }
    }

    /** The envelope of a successful reply. */
    public static JsonObject ok(String info, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        o.addProperty("info", info);
        o.add("data", data);
        return o;
    }

    static JsonObject fail(int status, String info) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("info", info);
        return o;
    }

    /** Seed data: the JSON file stubs/server/data/NAME, relative to the project dir. */
    public static JsonElement seed(String name) {
        try {
            byte[] b = Files.readAllBytes(new File("stubs/server/data", name).toPath());
            return JsonParser.parseString(new String(b, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seed list's items whose field has the value. */
    public static JsonArray where(JsonArray list, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (value.equals(e.getAsJsonObject().get(field).getAsString())) {
                out.add(e);
            }
        }
        return out;
    }

    // ---- payments: an order is only signed here, the payer's answer never comes ----

    /** The order signed for Alipay, its notice to go to the url. */
    static JsonObject alipayOrder(String no, String total, String subject, String notifyUrl) {
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", no);
        biz.addProperty("total_amount", total);
        biz.addProperty("subject", subject);
        JsonObject o = new JsonObject();
        o.addProperty("app_id", "YOUR_ALIPAY_APP_ID");
        o.addProperty("method", "alipay.trade.app.pay");
        o.addProperty("charset", "utf-8");
        o.addProperty("sign_type", "RSA2");
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("version", "1.0");
        o.addProperty("notify_url", notifyUrl);
        o.addProperty("biz_content", biz.toString());
        o.addProperty("sign", Integer.toHexString(biz.toString().hashCode()));
        return o;
    }

    /** The order signed for WeChat Pay. */
    static JsonObject wxPayOrder(String no) {
        JsonObject o = new JsonObject();
        o.addProperty("appid", "YOUR_WX_APP_ID");
        o.addProperty("partnerid", "YOUR_WX_PARTNER_ID");
        o.addProperty("prepayid", "wx" + no);
        o.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("sign", Integer.toHexString(no.hashCode()));
        return o;
    }

    // ---- accounts and SMS codes ----

    /** A new account for a mobile number and the password as the app sends it (MD5). */
    public synchronized JsonObject addUser(String mobile, String pwd) {
        JsonObject u = new JsonObject();
        u.addProperty("uid", String.valueOf(nextUid++));
        u.addProperty("mobile", mobile);
        u.addProperty("pwd", pwd);
        u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        u.addProperty("realname", "");
        u.addProperty("nickname", mobile);
        u.addProperty("utype", "1");
        u.addProperty("state", "1");
        u.addProperty("photo", "");
        u.addProperty("icon", "");
        u.addProperty("idcard", "");
        u.addProperty("balance", "0");
        u.addProperty("viptype", "0");
        u.addProperty("is_open", "0");
        users.add(u);
        return u;
    }

    public synchronized JsonObject userByMobile(String mobile) {
        return find("mobile", mobile);
    }

    public synchronized JsonObject userById(String uid) {
        return find("uid", uid);
    }

    private JsonObject find(String field, String value) {
        for (JsonObject u : users) {
            if (u.get(field).getAsString().equals(value)) {
                return u;
            }
        }
        return null;
    }

    /** The account of a uid; 502 (not signed in) when there is none. */
    public JsonObject account(String uid) {
        JsonObject u = userById(uid);
        if (u == null) {
            throw new Fail(502, "请重新登录");
        }
        return u;
    }

    /** The account named by the request's uid and token; 502 (not signed in) otherwise. */
    public JsonObject signedIn(Request r) {
        JsonObject u = userById(r.param("uid"));
        if (u == null || r.param("token").isEmpty() || !u.get("token").getAsString().equals(r.param("token"))) {
            throw new Fail(502, "请重新登录");
        }
        return u;
    }

    /** A new 4-digit code for the number, kept until used and printed as the SMS would carry it. */
    public synchronized String sendCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    /** The code last sent to the number, null if none is pending. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Uses up the number's code; a missing or wrong code fails. */
    public synchronized void useCode(String mobile, String code) {
        String sent = smsCodes.get(mobile);
        if (sent == null) {
            throw new Fail(400, "请先获取短信验证码");
        }
        if (!sent.equals(code)) {
            throw new Fail(400, "短信验证码错误");
        }
        smsCodes.remove(mobile);
    }

    /** A copy of the account without the fields that stay on the server. */
    public static JsonObject profile(JsonObject u, String... hidden) {
        JsonObject o = u.deepCopy();
        o.remove("pwd");
        o.remove("wallet");
        for (String h : hidden) {
            o.remove(h);
        }
        return o;
    }

    // ---- request parsing ----

    private static void readParams(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private static void readMultipart(byte[] body, String boundary, Request r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, blank, start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            Matcher m = NAME.matcher(head);
            if (m.find()) {
                if (head.contains("filename=")) {
                    r.files.put(m.group(1), content);
                } else {
                    r.params.put(m.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        for (int i = from; i <= a.length - b.length; i++) {
            int j = 0;
            while (j < b.length && a[i + j] == b[j]) {
                j++;
            }
            if (j == b.length) {
                return i;
            }
        }
        return -1;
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
