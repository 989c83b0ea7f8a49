/*
 * Stand-in of the app's API server, for running and testing the app on this machine.
 * Store: all state the stand-in keeps (users, tokens, SMS codes, babies, reading history,
 * answers, sign-ins, prize claims, uploaded files, the app version record) and the seed
 * catalogue (books, questions, guides, prize slots, gifts) loaded from seed.json.
 * It is not thread safe by itself: ApiServer calls it under one lock.
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Store {

    /** A refused request: becomes {"code": code, "msg": msg} with HTTP 200. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final int LOGIN_EXPIRED = 20001;
    static final long SMS_VALID_MILLIS = 5 * 60 * 1000L;
    static final int SMS_MAX_TRIES = 5;
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // ---- records -------------------------------------------------------------------------

    static class User {
        String id, mobile, password, nickName, avatar;
        int gender;
        int identity;                 // 0 = not chosen, 1..8
        Integer vipType;              // null = not a member; set only by ApiServer.setMembership
        String vipStartTime, vipExpireTime;
        String accompanyReadSdkCode = "";
        String createTime;
    }

    static class Sms {
        String code;
        long expiresAt;
        int wrongTries;
    }

    static class Baby {
        String id, userId, nickName, avatar;
        LocalDate birthday;
        int gender;
        boolean defaultStatus;
        boolean teachingDone;
        /** book ids, most recently read first */
        final LinkedList<String> history = new LinkedList<>();
        /** question id -> last answer */
        final Map<String, Answer> answers = new HashMap<>();
        /** day -> the book name typed for that day's sign-in */
        final TreeMap<LocalDate, String> signIns = new TreeMap<>();
        /** prize slot id -> chosen gift id */
        final Map<String, String> chosenGifts = new HashMap<>();
        /** claimed prizes, oldest first */
        final List<Claim> claims = new ArrayList<>();
    }

    static class Answer {
        String choice;
        boolean correct;
    }

    static class Claim {
        String slotId, name, icon, remarks;
        LocalDateTime time;
    }

    static class Book {
        String id, name, cover;
        List<String> abilities = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        List<JSONObject> guides = new ArrayList<>();
    }

    static class Question {
        String id, bookId;
        JSONObject shown;             // the AnswerBean as sent, without the right labels
        Set<String> labels;           // every option label
        Set<String> right;            // the correct labels
        int answerType;
    }

    static class Slot {
        String id, name, icon, remarks;
        int day;
        boolean gift;
    }

    static class Gift {
        String id, name, icon;
    }

    static class StoredFile {
        byte[] bytes;
        String contentType;
    }

    // ---- state ---------------------------------------------------------------------------

    final String base;            // e.g. http://127.0.0.1:18080/
    final SecureRandom random = new SecureRandom();

    final Map<String, Book> books = new LinkedHashMap<>();
    final Map<String, Question> questions = new HashMap<>();
    final Map<String, Slot> slots = new LinkedHashMap<>();
    final Map<String, Gift> gifts = new LinkedHashMap<>();

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> userByMobile = new HashMap<>();
    final Map<String, String> userByToken = new HashMap<>();
    final Map<String, Sms> sms = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    final Map<String, Baby> babies = new LinkedHashMap<>();
    final Map<String, StoredFile> files = new HashMap<>();

    String versionApp, version, updateContent;
    /** The vendor cloud's part of the seed, read by Cloud. */
    JSONObject cloudSeed;
    boolean mandatoryUpgrade;

    LocalDate fixedToday;          // test override of "today"; null = the real date
    private int nextUserId = 10001;
    private int nextBabyId = 20001;

    Store(String base) {
        this.base = base;
        loadSeed();
    }

    // ---- time ----------------------------------------------------------------------------

    LocalDate today() {
        return fixedToday != null ? fixedToday : LocalDate.now();
    }

    LocalDateTime now() {
        return LocalDateTime.of(today(), LocalTime.now().withNano(0));
    }

    // ---- seed ----------------------------------------------------------------------------

    /** Seed media paths are relative ("media/x.png"); they are served by this stand-in. */
    String url(String path) {
        if (path == null || path.isEmpty()) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    private void loadSeed() {
        JSONObject seed;
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            seed = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }

        cloudSeed = seed.getJSONObject("cloud");
        JSONObject v = seed.getJSONObject("version");
        versionApp = v.getString("app");
        version = v.getString("version");
        mandatoryUpgrade = v.getBooleanValue("mandatoryUpgrade");
        updateContent = v.getString("updateContent");

        for (Object o : seed.getJSONArray("books")) {
            JSONObject b = (JSONObject) o;
            Book book = new Book();
            book.id = b.getString("id");
            book.name = b.getString("name");
            book.cover = url(b.getString("cover"));
            if (b.containsKey("abilities")) book.abilities = b.getJSONArray("abilities").toJavaList(String.class);
            JSONArray qs = b.getJSONArray("questions");
            for (int i = 0; qs != null && i < qs.size(); i++) {
                Question q = question(book.id, qs.getJSONObject(i));
                book.questions.add(q);
                questions.put(q.id, q);
            }
            JSONArray gs = b.getJSONArray("guides");
            for (int i = 0; gs != null && i < gs.size(); i++) {
                JSONObject g = gs.getJSONObject(i);
                JSONObject shown = new JSONObject(true);
                shown.put("contentType", g.getIntValue("contentType"));
                shown.put("audioUrl", url(g.getString("audioUrl")));
                shown.put("readingGuidance", g.getString("readingGuidance"));
                shown.put("readingGuidanceImg", url(g.getString("readingGuidanceImg")));
                shown.put("oneSentenceIntroduction", g.getString("oneSentenceIntroduction"));
                book.guides.add(shown);
            }
            books.put(book.id, book);
        }
        for (Object o : seed.getJSONArray("prizes")) {
            JSONObject p = (JSONObject) o;
            Slot s = new Slot();
            s.id = p.getString("id");
            s.name = p.getString("name");
            s.icon = url(p.getString("icon"));
            s.day = p.getIntValue("day");
            s.gift = p.getBooleanValue("gift");
            s.remarks = p.getString("remarks");
            slots.put(s.id, s);
        }
        for (Object o : seed.getJSONArray("gifts")) {
            JSONObject p = (JSONObject) o;
            Gift g = new Gift();
            g.id = p.getString("id");
            g.name = p.getString("name");
            g.icon = url(p.getString("icon"));
            gifts.put(g.id, g);
        }
    }

    private Question question(String bookId, JSONObject s) {
        Question q = new Question();
        q.id = s.getString("id");
        q.bookId = bookId;
        q.answerType = s.getIntValue("answerType");
        int optionsType = s.getIntValue("optionsType");
        if (q.answerType != 1 && q.answerType != 2) throw new IllegalStateException("question " + q.id + ": answerType must be 1 or 2");
        if (optionsType < 1 || optionsType > 3) throw new IllegalStateException("question " + q.id + ": optionsType must be 1..3");
        q.labels = new LinkedHashSet<>();
        q.right = new LinkedHashSet<>(s.getJSONArray("right").toJavaList(String.class));

        JSONObject shown = new JSONObject(true);
        shown.put("id", q.id);
        shown.put("title", s.getString("title"));
        shown.put("titleAudio", url(s.getString("titleAudio")));
        shown.put("titleImage", url(s.getString("titleImage")));
        shown.put("answerType", q.answerType);
        shown.put("optionsType", optionsType);
        shown.put("continuousPlay", s.getBooleanValue("continuousPlay"));
        shown.put("multipleErrorTips", s.getString("multipleErrorTips"));
        shown.put("multipleErrorTipsAudio", url(s.getString("multipleErrorTipsAudio")));
        shown.put("oneSentenceIntroduction", s.getString("oneSentenceIntroduction"));
        JSONArray options = new JSONArray();
        for (Object o : s.getJSONArray("options")) {
            JSONObject so = (JSONObject) o;
            JSONObject opt = new JSONObject(true);
            String label = so.getString("label");
            q.labels.add(label);
            opt.put("optionLabel", label);
            String value = so.getString("value");
            opt.put("optionValue", optionsType == 1 ? value : url(value));
            opt.put("optionType", optionsType);
            opt.put("optionTipsAudio", url(so.getString("tipsAudio")));
            opt.put("optionErrorTipsAudio", url(so.getString("errorTipsAudio")));
            options.add(opt);
        }
        shown.put("options", options);
        if (!q.labels.containsAll(q.right) || q.right.isEmpty()
                || (q.answerType == 1 && q.right.size() != 1) || (q.answerType == 2 && q.right.size() < 2)) {
            throw new IllegalStateException("question " + q.id + ": bad right answer");
        }
        q.shown = shown;
        return q;
    }

    // ---- users, tokens, SMS codes --------------------------------------------------------

    String newToken() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    String issueToken(User u) {
        String token = newToken();
        userByToken.put(token, u.id);
        return token;
    }

    User userByToken(String token) {
        String id = token == null || token.isEmpty() ? null : userByToken.get(token);
        User u = id == null ? null : users.get(id);
        if (u == null) throw new Fail(LOGIN_EXPIRED, "登录已失效，请重新登录");
        return u;
    }

    User userByMobile(String mobile) {
        String id = mobile == null ? null : userByMobile.get(mobile);
        return id == null ? null : users.get(id);
    }

    User createUser(String mobile, String password) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.mobile = mobile;
        u.password = password;
        u.nickName = "用户" + mobile.substring(mobile.length() - 4);
        u.avatar = url("media/avatar_user.png");
        u.createTime = now().format(SECOND);
        users.put(u.id, u);
        userByMobile.put(mobile, u.id);
        return u;
    }

    String newSmsCode(String mobile, String type) {
        Sms s = new Sms();
        s.code = String.format("%06d", random.nextInt(1_000_000));
        s.expiresAt = System.currentTimeMillis() + SMS_VALID_MILLIS;
        sms.put(mobile + "|" + type, s);
        lastSms.put(mobile + "|" + type, s.code);
        return s.code;
    }

    /** Checks and uses up the code; refuses a wrong, expired or already used one. */
    void useSmsCode(String mobile, String type, String code) {
        String key = mobile + "|" + type;
        Sms s = sms.get(key);
        if (s == null) throw new Fail(400, "请先获取验证码");
        if (System.currentTimeMillis() > s.expiresAt) {
            sms.remove(key);
            throw new Fail(400, "验证码已过期，请重新获取");
        }
        if (code == null || !s.code.equals(code.trim())) {
            if (++s.wrongTries >= SMS_MAX_TRIES) sms.remove(key);
            throw new Fail(400, "验证码错误");
        }
        sms.remove(key);
    }

    /** Keeps the bytes at a new address under /files/folder/ and returns that address. */
    String putFile(String folder, String ext, byte[] bytes, String contentType) {
        String path = "files/" + folder + "/" + newToken().substring(0, 16) + ext;
        StoredFile f = new StoredFile();
        f.bytes = bytes;
        f.contentType = contentType;
        files.put("/" + path, f);
        return base + path;
    }

    // ---- babies --------------------------------------------------------------------------

    String newBabyId() {
        return String.valueOf(nextBabyId++);
    }

    List<Baby> babiesOf(User u) {
        List<Baby> list = new ArrayList<>();
        for (Baby b : babies.values()) if (b.userId.equals(u.id)) list.add(b);
        return list;
    }

    Baby defaultBaby(User u) {
        for (Baby b : babiesOf(u)) if (b.defaultStatus) return b;
        return null;
    }

    /** The user's own baby with that id, or a refusal. */
    Baby baby(User u, String id) {
        if (id == null || id.trim().isEmpty() || "null".equals(id)) throw new Fail(400, "请先选择宝宝");
        Baby b = babies.get(id.trim());
        if (b == null || !b.userId.equals(u.id)) throw new Fail(404, "宝宝不存在");
        return b;
    }

    private static final Pattern DATE = Pattern.compile("(\\d{4})\\D{1,3}(\\d{1,2})\\D{1,3}(\\d{1,2})");

    LocalDate parseBirthday(String s) {
        if (s == null || s.trim().isEmpty()) throw new Fail(400, "请选择宝宝生日");
        Matcher m = DATE.matcher(s);
        LocalDate d;
        try {
            if (!m.find()) throw new IllegalArgumentException();
            d = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        } catch (RuntimeException e) {
            throw new Fail(400, "生日格式不正确");
        }
        if (d.isAfter(today())) throw new Fail(400, "生日不能晚于今天");
        if (d.isBefore(today().minusYears(18))) throw new Fail(400, "生日不正确，宝宝年龄不能超过18岁");
        return d;
    }

    int signDayNum(Baby b) {
        return b.signIns.size();
    }

    int readBookNum(Baby b) {
        return b.history.size();
    }

    int goalsNum(Baby b) {
        int n = 0;
        for (Answer a : b.answers.values()) if (a.correct) n++;
        return n;
    }

    int answeredIn(Baby b, Book book) {
        int n = 0;
        for (Question q : book.questions) if (b.answers.containsKey(q.id)) n++;
        return n;
    }

    JSONObject babyJson(Baby b) {
        Period p = Period.between(b.birthday, today());
        int months = p.getYears() * 12 + p.getMonths();
        String age;
        if (p.getYears() > 0) age = p.getYears() + "岁" + (p.getMonths() > 0 ? p.getMonths() + "个月" : "");
        else if (p.getMonths() > 0) age = p.getMonths() + "个月";
        else age = p.getDays() + "天";
        JSONObject o = new JSONObject(true);
        o.put("id", b.id);
        o.put("nickName", b.nickName);
        o.put("avatar", b.avatar);
        o.put("birthday", b.birthday.format(DAY));
        o.put("gender", b.gender);
        o.put("ageStr", age);
        o.put("monthAge", months);
        o.put("boxCategory", months < 36 ? "0-3岁" : months < 72 ? "3-6岁" : "6岁以上");
        o.put("degreeOfDifficulty", months < 36 ? 1 : months < 72 ? 2 : 3);
        o.put("defaultStatus", b.defaultStatus);
        o.put("signDayNum", signDayNum(b));
        o.put("readBookNum", readBookNum(b));
        o.put("goalsNum", goalsNum(b));
        return o;
    }

    // ---- books ---------------------------------------------------------------------------

    Book book(String id) {
        if (id == null || id.trim().isEmpty()) throw new Fail(400, "请选择绘本");
        Book b = books.get(id.trim());
        if (b == null) throw new Fail(404, "没有找到这本绘本");
        return b;
    }

    // ---- paging --------------------------------------------------------------------------

    static int pageNum(String s) {
        if (s == null || s.trim().isEmpty()) return 1;
        try {
            int n = Integer.parseInt(s.trim());
            return Math.max(n, 1);
        } catch (NumberFormatException e) {
            throw new Fail(400, "页码不正确");
        }
    }

    /** {"totalPage", "totalCount", "list"} for one page of rows. */
    static JSONObject page(List<?> rows, int pageNum, int pageSize) {
        int total = rows.size();
        int totalPage = (total + pageSize - 1) / pageSize;
        int from = Math.min((pageNum - 1) * pageSize, total);
        int to = Math.min(from + pageSize, total);
        JSONObject o = new JSONObject(true);
        o.put("totalPage", totalPage);
        o.put("totalCount", total);
        o.put("list", new JSONArray(new ArrayList<Object>(rows.subList(from, to))));
        return o;
    }
}
