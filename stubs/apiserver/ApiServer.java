/*
 * Stand-in of the app's API server, for running and testing the app on this machine.
 * ApiServer: the HTTP plumbing (JDK HttpServer on 127.0.0.1), request parsing (JSON, form,
 * multipart), routing of /server-api/... and of the vendor cloud's /vtcloud/api/... (Cloud), the
 * {"code","msg","data"} envelope, file uploads and the
 * files it serves itself (media placeholders, uploads, the app download, H5 pages), plus the small
 * Java API that tests and the command line use.
 *
 * Run: java -cp <classes + fastjson> apiserver.ApiServer [port]   (default 18080, 127.0.0.1 only).
 * SMS codes are not sent anywhere: each one is printed on the console as
 * "SMS code for <mobile> (<type>): <code>" and is also returned by lastSmsCode(...).
 * Every user starts without membership (vipType, vipExpireTime null, accompanyReadSdkCode empty);
 * only setMembership(...) changes that. The server does not itself refuse sign-ins of non-members:
 * the app does that check before calling /clock.
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.Store.Fail;
import apiserver.Store.StoredFile;

public class ApiServer {
    public static final int DEFAULT_PORT = 18080;
    static final String API = "/server-api";
    static final int MAX_BODY = 20 * 1024 * 1024;
    static final int MAX_UPLOAD = 10 * 1024 * 1024;

    // ---- request and reply ---------------------------------------------------------------

    /** One parsed API request. */
    static class Req {
        String method, token, pathId;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        JSONObject json;
        Store.User user;

        /** A field from the JSON body, the form/multipart body or the query string, in that order. */
        String str(String name) {
            if (json != null && json.containsKey(name)) return json.getString(name);
            if (form.containsKey(name)) return form.get(name);
            Part p = parts.get(name);
            if (p != null && p.filename == null) return new String(p.data, StandardCharsets.UTF_8);
            return query.get(name);
        }

        Integer integer(String name) {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) return null;
            try {
                return Integer.valueOf(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(400, "参数" + name + "不正确");
            }
        }
    }

    static class Part {
        String name, filename, contentType;
        byte[] data;
    }

    /** What a handler answers with code 200. */
    static class Reply {
        final Object data;
        final String msg;

        private Reply(Object data, String msg) {
            this.data = data;
            this.msg = msg;
        }

        static Reply ok(Object data, String msg) {
            return new Reply(data, msg);
        }
    }

    interface Handler {
        Reply handle(Req r);
    }

    private static class Route {
        final String method;
        final Pattern path;
        final boolean needsUser;
        final Handler handler;

        Route(String method, String path, boolean needsUser, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(Pattern.quote(path).replace("{id}", "\\E([^/]+)\\Q"));
            this.needsUser = needsUser;
            this.handler = handler;
        }
    }

    // ---- server --------------------------------------------------------------------------

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final List<Route> cloudRoutes = new ArrayList<>();
    private final Cloud cloud;
    private final String baseUrl;
    private final byte[] wav = Media.tone(0, 500);
    private final byte[] mp4 = Media.mp4();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(baseUrl);
        cloud = new Cloud(store);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apiserver-" + http.getAddress().getPort());
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        addRoutes();
    }

    private void addRoutes() {
        Accounts a = new Accounts(store);
        Reading rd = new Reading(store);
        Clock c = new Clock(store);
        // no user needed
        route("POST", "/security/send-mobile-code", false, a::sendCode);
        route("POST", "/login/mobile-code-register-login", false, a::register);
        route("POST", "/login/password-login", false, a::passwordLogin);
        route("POST", "/login/mobile-code-login", false, a::codeLogin);
        route("GET", "/version/info/{id}", false, this::version);
        // user needed
        route("POST", "/login/logout", true, a::logout);
        route("GET", "/user", true, a::user);
        route("GET", "/user/first-login", true, a::firstLogin);
        route("POST", "/user/identity", true, a::identity);
        route("GET", "/user/is-teaching/{id}", true, a::isTeaching);
        route("POST", "/user/complete-teaching/{id}", true, a::completeTeaching);
        route("GET", "/user-baby", true, a::defaultBaby);
        route("POST", "/user-baby", true, a::add);
        route("PUT", "/user-baby", true, a::edit);
        route("DELETE", "/user-baby", true, a::delete);
        route("GET", "/user-baby/list", true, a::list);
        route("POST", "/user-baby/set-default/{id}", true, a::setDefault);
        route("GET", "/book/book_title_search", true, rd::titleSearch);
        route("POST", "/accompany-read/book-name-submit", true, rd::bookSubmit);
        route("GET", "/accompany-read/list", true, rd::history);
        route("GET", "/answer/intelligent-evaluation-answer-list", true, rd::questions);
        route("POST", "/answer/answer-submit", true, rd::submit);
        route("GET", "/guidance/exist", true, rd::guideExists);
        route("GET", "/guidance/list", true, rd::guides);
        route("POST", "/clock", true, c::sign);
        route("POST", "/clock/today-clock-status/{id}", true, c::todayStatus);
        route("GET", "/clock/gift-list", true, c::giftList);
        route("POST", "/clock/choose-gift", true, c::chooseGift);
        route("GET", "/clock/prize-list", true, c::prizeList);
        route("POST", "/clock/receive-prize", true, c::receive);
        route("GET", "/clock/my-prize-list", true, c::myPrizes);
        route("POST", "/file/upload-oss", true, this::upload);
        // the vendor cloud, under /vtcloud/api
        cloudRoutes.add(new Route("GET", "/book/{id}", false, cloud::book));
        cloudRoutes.add(new Route("POST", "/book-report", false, cloud::bookReport));
        cloudRoutes.add(new Route("POST", "/feedback", false, cloud::feedback));
        cloudRoutes.add(new Route("POST", "/log", false, cloud::log));
        cloudRoutes.add(new Route("GET", "/app-version", false, cloud::appVersion));
    }

    private void route(String method, String path, boolean needsUser, Handler h) {
        routes.add(new Route(method, path, needsUser, h));
    }

    // ---- public Java API -----------------------------------------------------------------

    /** Starts a stand-in with fresh state on 127.0.0.1:port (0 = any free port). */
    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    /** Stops listening and frees the port. */
    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** e.g. "http://127.0.0.1:18080/" (with the trailing slash, like SERVER_HOST). */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The last SMS code printed for (mobile, type "login"/"register"), or null. */
    public String lastSmsCode(String mobile, String type) {
        synchronized (store) {
            return store.lastSms.get(mobile + "|" + type);
        }
    }

    /**
     * Test-only: records a purchased membership for a registered user (vipType 3 allows sign-in;
     * vipExpireTime e.g. "2030-12-31 23:59:59"; sdkCode the AR reading licence). Nulls undo it.
     */
    public void setMembership(String mobile, Integer vipType, String vipExpireTime, String sdkCode) {
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            if (u == null) throw new IllegalArgumentException("no user with mobile " + mobile);
            u.vipType = vipType;
            u.vipExpireTime = vipExpireTime;
            // vipStartTime is not taken from the caller: it becomes store.now() formatted with
            // Store.SECOND when vipType is non-null, and null otherwise.
            u.vipStartTime = vipType == null ? null : store.now().format(Store.SECOND);
            u.accompanyReadSdkCode = sdkCode == null ? "" : sdkCode;
        }
    }

    /** Test-only: replaces the app version record served at /version/info/ccyd_android. */
    public void setVersion(String version, boolean mandatory, String content) {
        synchronized (store) {
            store.version = version;
            store.mandatoryUpgrade = mandatory;
            store.updateContent = content;
        }
    }

    /** Test-only: pretends today is the given day (sign-ins, ages); null goes back to the real date. */
    public void setToday(LocalDate day) {
        synchronized (store) {
            store.fixedToday = day;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ApiServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("API stand-in listening on " + s.baseUrl() + " (API under " + s.baseUrl() + "server-api/)");
        Thread.currentThread().join();
    }

    // ---- handlers kept here: version and upload ------------------------------------------

    // GET /version/info/{app}
    private Reply version(Req r) {
        if (!store.versionApp.equals(r.pathId)) throw new Fail(404, "没有该应用的版本信息");
        JSONObject o = new JSONObject(true);
        o.put("version", store.version);
        o.put("mandatoryUpgrade", store.mandatoryUpgrade);
        o.put("updateContent", store.updateContent);
        o.put("downUrl", baseUrl + downloadPath().substring(1));
        return Reply.ok(o, "成功");
    }

    private String downloadPath() {
        return "/download/" + store.versionApp + "-" + store.version.replaceAll("[^0-9A-Za-z._-]", "_") + ".apk";
    }

    // POST /file/upload-oss (multipart: cover, businessId, folder, file)
    private Reply upload(Req r) {
        // The cover and businessId parts named above are not read in this stub; only the file and
        // folder fields shape the stored file and its URL.
        Part file = r.parts.get("file");
        if (file == null || file.filename == null) throw new Fail(400, "请选择要上传的文件");
        if (file.data.length == 0) throw new Fail(400, "上传的文件是空的");
        if (file.data.length > MAX_UPLOAD) throw new Fail(400, "文件不能超过10MB");
        String folder = r.str("folder");
        folder = folder == null ? "" : folder.replaceAll("[^0-9A-Za-z_/-]", "").replaceAll("/+", "/").replaceAll("^/|/$", "");
        if (folder.isEmpty()) folder = "misc";
        String ext = "";
        int dot = file.filename.lastIndexOf('.');
        if (dot >= 0) {
            String e = file.filename.substring(dot + 1).toLowerCase(Locale.ROOT);
            if (e.matches("[a-z0-9]{1,5}")) ext = "." + e;
        }
        JSONObject o = new JSONObject(true);
        o.put("url", store.putFile(folder, ext, file.data, file.contentType != null ? file.contentType : contentType(ext)));
        return Reply.ok(o, "上传成功");
    }

    // ---- HTTP plumbing -------------------------------------------------------------------

    private void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals(API) || path.startsWith(API + "/")) {
                api(ex, path.substring(API.length()), routes);
            } else if (path.startsWith(Cloud.API + "/")) {
                api(ex, path.substring(Cloud.API.length()), cloudRoutes);
            } else {
                served(ex, path);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", "internal error".getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, List<Route> routes) throws IOException {
        int code = 200;
        String msg;
        Object data = null;
        try {
            Req r = parse(ex);
            Route found = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (route.method.equals(r.method)) {
                    found = route;
                    if (m.groupCount() > 0) r.pathId = m.group(1);
                    break;
                }
            }
            if (found == null) {
                throw pathKnown ? new Fail(405, "不支持该请求方式") : new Fail(404, "接口不存在");
            }
            Reply reply;
            // Every handler runs while holding the store's lock, so requests are served one at a
            // time against the shared state; the user lookup for token-protected routes happens
            // inside the same lock.
            synchronized (store) {
                if (found.needsUser) r.user = store.userByToken(r.token);
                reply = found.handler.handle(r);
            }
            msg = reply.msg;
            data = reply.data;
        } catch (Fail f) {
            code = f.code;
            msg = f.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            msg = "服务器开小差了，请稍后再试";
        }
        JSONObject env = new JSONObject(true);
        env.put("code", code);
        env.put("msg", msg);
        env.put("data", data);
        byte[] body = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
        // The HTTP status is 200 for every enveloped reply, failures included; the outcome is only
        // in the envelope's code field, the Fail code for rejected requests and 500 for other
        // runtime errors.
        send(ex, 200, "application/json; charset=utf-8", body);
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        r.token = ex.getRequestHeaders().getFirst("Authorization-Token");
        urlEncoded(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = readBody(ex.getRequestBody());
        if (body.length == 0) return r;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/form-data")) {
            multipart(body, ex.getRequestHeaders().getFirst("Content-Type"), r.parts);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            urlEncoded(new String(body, StandardCharsets.UTF_8), r.form);
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return r;
            try {
                Object parsed = JSON.parse(text);
                if (!(parsed instanceof JSONObject)) throw new Fail(400, "请求数据格式不正确");
                r.json = (JSONObject) parsed;
            } catch (com.alibaba.fastjson.JSONException e) {
                throw new Fail(400, "请求数据格式不正确");
            }
        }
        return r;
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) throw new Fail(400, "请求数据太大");
        }
        return out.toByteArray();
    }

    private static void urlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new Fail(400, "请求参数格式不正确");
            }
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DISPOSITION_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern DISPOSITION_FILE = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    /** A plain multipart/form-data parser: parts split at CRLF--boundary, headers end at CRLFCRLF. */
    static void multipart(byte[] body, String contentType, Map<String, Part> into) {
        Matcher bm = BOUNDARY.matcher(contentType);
        if (!bm.find()) throw new Fail(400, "上传数据格式不正确");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlfDelim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delim, 0);
        if (pos < 0) throw new Fail(400, "上传数据格式不正确");
        pos += delim.length;
        // Only CRLF line breaks are understood; headers are read as UTF-8, no
        // Content-Transfer-Encoding is applied, and a part with no name is dropped, while a later
        // part with the same name replaces an earlier one in the map.
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            pos += 2; // CRLF after the boundary line
            int he = indexOf(body, headEnd, pos);
            if (he < 0) throw new Fail(400, "上传数据格式不正确");
            String headers = new String(body, pos, he - pos, StandardCharsets.UTF_8);
            int start = he + 4;
            int end = indexOf(body, crlfDelim, start);
            if (end < 0) throw new Fail(400, "上传数据格式不正确");
            Part p = new Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    Matcher n = DISPOSITION_NAME.matcher(line);
                    if (n.find()) p.name = n.group(1);
                    Matcher f = DISPOSITION_FILE.matcher(line);
                    if (f.find()) p.filename = f.group(1);
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = line.substring("content-type:".length()).trim();
                }
            }
            p.data = java.util.Arrays.copyOfRange(body, start, end);
            if (p.name != null) into.put(p.name, p);
            pos = end + crlfDelim.length;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- files served by the stand-in ----------------------------------------------------

    private static final Pattern MEDIA = Pattern.compile("/media/([A-Za-z0-9_-]+)\\.(png|wav|mp4)");

    private void served(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        if (!method.equals("GET") && !method.equals("HEAD")) {
            send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Matcher m = MEDIA.matcher(path);
        if (m.matches()) {
            switch (m.group(2)) {
                case "png":
                    // Any name under /media gives a generated placeholder; the name only affects
                    // the PNG, while every WAV request gets the same wav bytes and every MP4
                    // request the same mp4 bytes, both built once in the constructor.
                    send(ex, 200, "image/png", Media.png(m.group(1), 32));
                    return;
                case "wav":
                    send(ex, 200, "audio/wav", wav);
                    return;
                default:
                    send(ex, 200, "video/mp4", mp4);
                    return;
            }
        }
        StoredFile f;
        String download, readRecord;
        synchronized (store) {
            f = store.files.get(path);
            download = downloadPath();
            readRecord = path.equals(Cloud.READ_RECORD) ? cloud.readRecordPage() : null;
        }
        if (readRecord != null) {
            send(ex, 200, "text/html; charset=utf-8", readRecord.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (f != null) {
            send(ex, 200, f.contentType, f.bytes);
            return;
        }
        if (path.equals(download)) {
            // Whatever version is configured, the download answers with the bytes of
            // Media.emptyZip under the Android package content type.
            send(ex, 200, "application/vnd.android.package-archive", Media.emptyZip());
            return;
        }
        Map<String, String> q = new HashMap<>();
        try {
            urlEncoded(ex.getRequestURI().getRawQuery(), q);
        } catch (Fail ignored) {
            // a bad query simply names no page
        }
        String page = Media.page(path, q.get("code"));
        if (page != null) {
            send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 404, "text/html; charset=utf-8",
                "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>页面不存在</title></head><body><h1>页面不存在</h1><p>没有找到这个页面。</p></body></html>\n"
                        .getBytes(StandardCharsets.UTF_8));
    }

    private static String contentType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".webp")) return "image/webp";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
