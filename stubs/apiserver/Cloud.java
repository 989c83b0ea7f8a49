/*
 * Stand-in of the reading vendor's cloud, which can't be had; it runs inside the API stand-in
 * program, under paths of its own: the API under /vtcloud/api/ (same {"code","msg","data"}
 * envelope) and the reading-record page at /vtcloud/read-record.
 * State: the book records (book id, security id, resource time, address of the resource archive),
 * ISBN reports, feedback photos and log archives (stored and served back by address), the vendor's
 * app-version record and the books looked up (the reading record). Seeded from seed.json's
 * "cloud" part; each book's resource archive (audio.json, finger.json and one short tone per clip
 * they name) is made in memory at start.
 */
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import apiserver.ApiServer.Part;
import apiserver.ApiServer.Reply;
import apiserver.ApiServer.Req;
import apiserver.Store.Fail;

class Cloud {
    static final String API = "/vtcloud/api";
    static final String READ_RECORD = "/vtcloud/read-record";
    static final int ERR_BAD_ISBN = 41001;
    static final int ERR_EMPTY_FILE = 41002;
    static final int ERR_NO_BOOK = 41004;
    private static final String[] CLIP_KINDS = {"bgMusic", "effectSound", "voice"};

    static class CloudBook {
        int bookId;
        String securityId, name, archiveUrl;
        long resourceTime;
    }

    private final Store s;
    /** by book id and by security id */
    private final Map<String, CloudBook> books = new HashMap<>();
    private final List<JSONObject> isbnReports = new ArrayList<>();
    /** "name time" of each book looked up, newest first */
    private final List<String> reads = new ArrayList<>();
    private final String appVersion, appDownloadUrl;

    Cloud(Store s) {
        this.s = s;
        JSONObject seed = s.cloudSeed;
        appVersion = seed.getString("appVersion");
        appDownloadUrl = s.putFile("vtcloud/app", ".apk", Media.emptyZip(), "application/vnd.android.package-archive");
        for (Object o : seed.getJSONArray("books")) {
            JSONObject b = (JSONObject) o;
            CloudBook book = new CloudBook();
            book.bookId = b.getIntValue("bookId");
            book.securityId = b.getString("securityId");
            Store.Book known = s.books.get(String.valueOf(book.bookId));
            book.name = known != null ? known.name : "绘本" + book.bookId;
            book.resourceTime = LocalDateTime.parse(b.getString("resourceTime"), Store.SECOND)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            book.archiveUrl = s.putFile("vtcloud/books", ".zip", archive(b.getJSONArray("pages")), "application/zip");
            books.put(String.valueOf(book.bookId), book);
            books.put(book.securityId, book);
        }
    }

    /** audio.json (each page's clips), finger.json (each page's hot zones) and a tone per clip. */
    private static byte[] archive(JSONArray pages) {
        JSONArray audio = new JSONArray();
        JSONArray finger = new JSONArray();
        Set<String> clips = new LinkedHashSet<>();
        for (Object o : pages) {
            JSONObject page = (JSONObject) o;
            JSONObject a = new JSONObject(true);
            a.put("pageId", page.get("pageId"));
            clips(page, a, clips);
            audio.add(a);
            JSONArray frames = page.getJSONArray("frames");
            if (frames != null) {
                for (Object f : frames) clips(((JSONObject) f).getJSONObject("audios"), null, clips);
                JSONObject fp = new JSONObject(true);
                fp.put("pageId", page.get("pageId"));
                fp.put("frames", frames);
                finger.add(fp);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            entry(zip, "audio.json", new JSONObject(Map.of("pages", audio)).toJSONString().getBytes(StandardCharsets.UTF_8));
            entry(zip, "finger.json", new JSONObject(Map.of("pages", finger)).toJSONString().getBytes(StandardCharsets.UTF_8));
            int i = 0;
            for (String clip : clips) entry(zip, clip, Media.tone(262 * Math.pow(2, i++ / 12.0), 400));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /** Collects the file names of the clip lists (copying the lists into `into` if given). */
    private static void clips(JSONObject from, JSONObject into, Set<String> names) {
        for (String kind : CLIP_KINDS) {
            JSONArray list = from == null ? null : from.getJSONArray(kind);
            if (list == null) continue;
            if (into != null) into.put(kind, list);
            for (Object c : list) names.add(((JSONObject) c).getString("fileName"));
        }
    }

    private static void entry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    // GET /book/{bookId or securityId}
    Reply book(Req r) {
        CloudBook b = books.get(r.pathId);
        if (b == null) throw new Fail(ERR_NO_BOOK, "没有这本绘本的资源");
        reads.add(0, b.name + " " + s.now().format(Store.MINUTE));
        JSONObject o = new JSONObject(true);
        o.put("bookId", b.bookId);
        o.put("timestamp", b.resourceTime);
        o.put("resourceDownloadURL", b.archiveUrl);
        return Reply.ok(o, "成功");
    }

    // POST /book-report {isbn, reason}: a book the reader can't read yet
    Reply bookReport(Req r) {
        String isbn = r.str("isbn") == null ? "" : r.str("isbn").trim();
        if (!isIsbn13(isbn)) throw new Fail(ERR_BAD_ISBN, "不是有效的ISBN");
        JSONObject report = new JSONObject(true);
        report.put("isbn", isbn);
        report.put("reason", r.str("reason") == null ? "" : r.str("reason"));
        report.put("time", s.now().format(Store.SECOND));
        isbnReports.add(report);
        return Reply.ok(null, "提交成功");
    }

    /** 13 digits starting 978 or 979, with a right check digit. */
    static boolean isIsbn13(String isbn) {
        if (!isbn.matches("97[89]\\d{10}")) return false;
        int sum = 0;
        for (int i = 0; i < 13; i++) sum += (isbn.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        return sum % 10 == 0;
    }

    // POST /feedback (multipart: file = the photo, JPEG)
    Reply feedback(Req r) {
        return Reply.ok(s.putFile("vtcloud/feedback", ".jpg", file(r, "照片是空的"), "image/jpeg"), "反馈成功");
    }

    // POST /log (multipart: file = the zipped logs)
    Reply log(Req r) {
        return Reply.ok(s.putFile("vtcloud/log", ".zip", file(r, "日志文件是空的"), "application/zip"), "上传成功");
    }

    private static byte[] file(Req r, String emptyMsg) {
        Part p = r.parts.get("file");
        if (p == null || p.data.length == 0) throw new Fail(ERR_EMPTY_FILE, emptyMsg);
        if (p.data.length > ApiServer.MAX_UPLOAD) throw new Fail(400, "文件不能超过10MB");
        return p.data;
    }

    // GET /app-version?version=the running version
    Reply appVersion(Req r) {
        String current = r.str("version");
        if (current == null || current.trim().isEmpty()) throw new Fail(400, "缺少版本号");
        JSONObject o = new JSONObject(true);
        o.put("hasNewVersion", compare(current.trim(), appVersion) < 0);
        o.put("downloadUrl", appDownloadUrl);
        return Reply.ok(o, "成功");
    }

    /** Compares dotted versions number by number ("1.10" is after "1.9"). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        return i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0;
    }

    /** The reading-record page: the books looked up, newest first. */
    String readRecordPage() {
        StringBuilder list = new StringBuilder();
        for (String read : reads) list.append("<li>").append(read).append("</li>");
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>阅读记录</title></head>\n<body><h1>阅读记录</h1>\n"
                + (reads.isEmpty() ? "<p>还没有阅读记录。</p>" : "<ul>" + list + "</ul>") + "</body></html>\n";
    }
}
