/*
 * Stand-in for the app's backend (no such server is reachable from here): accounts of the local
 * test server: SMS codes, register / reset by code, password login, tokens (ret 3 only for an
 * unknown or expired token), user info, city list, avatar upload, logout, after-sales page,
 * privacy policy and user agreement pages.
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class AccountEndpoints {
    static final long CODE_TTL_MS = 5 * 60_000L;
    static final long TOKEN_TTL_MS = 30L * 24 * 3600_000L;

    static final class User {
        final String id;
        final String phone;
        volatile String pwHash;
        volatile String nickname = "";
        volatile String province = "";
        volatile String city = "";
        volatile String school = "";
        volatile String grade = "";
        volatile String faceurl = "";

        User(String id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    private static final class Code {
        final String code;
        final long madeAt;

        Code(String code, long madeAt) {
            this.code = code;
            this.madeAt = madeAt;
        }
    }

    private static final class Session {
        final User user;
        volatile long expiresAt;

        Session(User user, long expiresAt) {
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    private static final String[][] CITIES = {
            {"北京", "北京"},
            {"上海", "上海"},
            {"广东", "广州", "深圳", "珠海", "佛山", "东莞"},
            {"浙江", "杭州", "宁波", "温州", "绍兴"},
            {"江苏", "南京", "苏州", "无锡", "常州"},
            {"四川", "成都", "绵阳", "宜宾"},
            {"湖北", "武汉", "宜昌", "襄阳"},
    };

    private final BackendServer server;
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextId = new AtomicInteger(10001);
    private final Map<String, User> byPhone = new ConcurrentHashMap<>();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> uploadSigns = new ConcurrentHashMap<>();

    AccountEndpoints(BackendServer server) {
        this.server = server;
        server.route("account/2/api/sms/code", this::smsCode);
        server.route("account/2/api/app/login", this::loginByCode);
        server.route("account/2/api/app/loginPwd", this::loginByPassword);
        server.route("user/info", this::userInfo);
        server.route("user/save", this::userSave);
        server.route("city_list", this::cityList);
        server.route("user/upload_url", this::uploadUrl);
        server.route("user/upload", this::upload);
        server.route("user/avatar", this::avatar);
        server.route("logout", this::logout);
        server.route("web/privacy", r -> legalPage(r, "Privacy policy"));
        server.route("web/agreement", r -> legalPage(r, "User agreement"));
        server.route("after_sale", this::afterSale);
        server.route("media/after_sale.html", r -> Http.send(r.ex, 200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><body><h1>After-sales service</h1></body></html>".getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The privacy policy and user agreement pages the login screen links to (ServerUrls). The page
     * asks the app's JS bridge (window.test.getLanguage()) for the UI language and shows it.
     */
    private static void legalPage(Http.Req r, String title) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3><p id=\"lang\"></p><script>"
                + "var l = window.test ? window.test.getLanguage() : '';"
                + "document.getElementById('lang').textContent = l; document.documentElement.lang = l;"
                + "</script></body></html>";
        Http.send(r.ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- test hooks ------------------------------------------------------------------------

    String lastCode(String phone) {
        Code c = codes.get(phone);
        return c == null ? null : c.code;
    }

    void expire(String token) {
        Session s = sessions.get(token);
        if (s != null) {
            s.expiresAt = 0;
        }
    }

    String issue(String phone, String password) {
        User u = byPhone.computeIfAbsent(phone, p -> new User(String.valueOf(nextId.getAndIncrement()), p));
        u.pwHash = md5(md5(password));
        return newToken(u);
    }

    String userIdOf(String phone) {
        User u = byPhone.get(phone);
        return u == null ? null : u.id;
    }

    static String md5(String s) {
        return Http.md5Hex(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ---- auth used by every area -----------------------------------------------------------

    /**
     * The user of the token in "at" (field, or header "at", or "Authorization: Bearer"). Replies and
     * returns null when there is none: ret 3 for a token that is unknown or expired (the app logs
     * out on ret 3), ret 4 when no token was sent, ret 5 when "id" names another user.
     */
    User user(Http.Req r) throws IOException {
        String token = r.str("at");
        if (token.isEmpty() && r.header("at") != null) {
            token = r.header("at").trim();
        }
        String auth = r.header("Authorization");
        if (token.isEmpty() && auth != null && auth.startsWith("Bearer ")) {
            token = auth.substring(7).trim();
        }
        if (token.isEmpty()) {
            Http.json(r.ex, 200, Http.fail(4, "not logged in: no token sent"));
            return null;
        }
        Session s = sessions.get(token);
        if (s == null || s.expiresAt <= System.currentTimeMillis()) {
            Http.json(r.ex, 200, Http.fail(3, s == null ? "token unknown, please log in again" : "token expired, please log in again"));
            return null;
        }
        String id = r.str("id");
        if (!id.isEmpty() && !id.equals(s.user.id)) {
            Http.json(r.ex, 200, Http.fail(5, "user id does not match the token"));
            return null;
        }
        return s.user;
    }

    private String newToken(User u) {
        String token = Http.randomHex(16);
        sessions.put(token, new Session(u, System.currentTimeMillis() + TOKEN_TTL_MS));
        return token;
    }

    private static boolean isPhone(String s) {
        return s.matches("1\\d{10}");
    }

    // ---- endpoints -------------------------------------------------------------------------

    /** Form un=phone. Makes a 6-digit code (5 minutes), prints it and puts it in msg and "code". */
    private void smsCode(Http.Req r) throws IOException {
        String phone = r.str("un");
        if (!isPhone(phone)) {
            Http.json(r.ex, 200, Http.fail(1, "invalid phone number"));
            return;
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new Code(code, System.currentTimeMillis()));
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        JSONObject reply = Http.envelope(0, "code sent: " + code);
        reply.put("code", code);
        Http.json(r.ex, 200, reply);
    }

    /**
     * Form un=phone, pw=SMS code, pwd=md5(md5(password)), p="phone". Sets the password of the phone
     * (registering it if new) and logs in.
     */
    private void loginByCode(Http.Req r) throws IOException {
        String phone = r.str("un");
        String code = r.str("pw");
        String pwd = r.str("pwd").toLowerCase();
        if (!isPhone(phone)) {
            Http.json(r.ex, 200, Http.fail(1, "invalid phone number"));
            return;
        }
        Code c = codes.get(phone);
        if (c == null || System.currentTimeMillis() - c.madeAt > CODE_TTL_MS) {
            Http.json(r.ex, 200, Http.fail(2, "verification code expired, please get a new one"));
            return;
        }
        if (!c.code.equals(code)) {
            Http.json(r.ex, 200, Http.fail(2, "wrong verification code"));
            return;
        }
        if (!pwd.matches("[0-9a-f]{32}")) {
            Http.json(r.ex, 200, Http.fail(1, "invalid password"));
            return;
        }
        codes.remove(phone);
        User u = byPhone.computeIfAbsent(phone, p -> new User(String.valueOf(nextId.getAndIncrement()), p));
        u.pwHash = pwd;
        Http.json(r.ex, 200, Http.ok(Http.obj("access_token", newToken(u), "user_id", u.id)));
    }

    /** Form un=phone, pw=md5(md5(password)) (hex). */
    private void loginByPassword(Http.Req r) throws IOException {
        String phone = r.str("un");
        String pw = r.str("pw").toLowerCase();
        User u = byPhone.get(phone);
        if (u == null) {
            Http.json(r.ex, 200, Http.fail(1, "this phone number is not registered"));
            return;
        }
        if (u.pwHash == null || !u.pwHash.equals(pw)) {
            Http.json(r.ex, 200, Http.fail(2, "wrong phone number or password"));
            return;
        }
        Http.json(r.ex, 200, Http.ok(Http.obj("access_token", newToken(u), "user_id", u.id)));
    }

    private static JSONObject info(User u) {
        return Http.obj("nickname", u.nickname, "province", u.province, "city", u.city,
                "school", u.school, "grade", u.grade, "faceurl", u.faceurl, "phone", u.phone);
    }

    /** {at, id} -> result {nickname, province, city, school, grade, faceurl, phone}. */
    private void userInfo(Http.Req r) throws IOException {
        User u = user(r);
        if (u != null) {
            Http.json(r.ex, 200, Http.ok(info(u)));
        }
    }

    /** {appId, at, id} -> result {maintain_url}: the after-sales page of the me tab. */
    private void afterSale(Http.Req r) throws IOException {
        if (user(r) != null) {
            Http.json(r.ex, 200, Http.ok(Http.obj("maintain_url", r.base() + "/media/after_sale.html")));
        }
    }

    /** {at, id, and any of nickname, province, city, school, grade, faceurl} -> result "ok". */
    private void userSave(Http.Req r) throws IOException {
        User u = user(r);
        if (u == null) {
            return;
        }
        String province = r.p.containsKey("province") ? r.str("province") : u.province;
        String city = r.p.containsKey("city") ? r.str("city") : u.city;
        if (!province.isEmpty() && !validArea(province, city)) {
            Http.json(r.ex, 200, Http.fail(1, "unknown province or city"));
            return;
        }
        if (r.str("nickname").length() > 20) {
            Http.json(r.ex, 200, Http.fail(1, "nickname too long"));
            return;
        }
        u.province = province;
        u.city = city;
        if (r.p.containsKey("nickname")) {
            u.nickname = r.str("nickname");
        }
        if (r.p.containsKey("school")) {
            u.school = r.str("school");
        }
        if (r.p.containsKey("grade")) {
            u.grade = r.str("grade");
        }
        if (r.p.containsKey("faceurl")) {
            u.faceurl = r.str("faceurl");
        }
        Http.json(r.ex, 200, Http.ok("ok"));
    }

    private static boolean validArea(String province, String city) {
        for (String[] row : CITIES) {
            if (row[0].equals(province)) {
                if (city.isEmpty()) {
                    return true;
                }
                for (int i = 1; i < row.length; i++) {
                    if (row[i].equals(city)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** -> result.provinces[{name, cities[{name}]}]. */
    private void cityList(Http.Req r) throws IOException {
        JSONArray provinces = new JSONArray();
        for (String[] row : CITIES) {
            JSONArray cities = new JSONArray();
            for (int i = 1; i < row.length; i++) {
                cities.add(Http.obj("name", row[i]));
            }
            provinces.add(Http.obj("name", row[0], "cities", cities));
        }
        Http.json(r.ex, 200, Http.ok(Http.obj("provinces", provinces)));
    }

    /**
     * {at, id} -> result {url: where to POST/PUT the image (signed, one use), sign, imgUrl: where
     * it will be served}.
     */
    private void uploadUrl(Http.Req r) throws IOException {
        User u = user(r);
        if (u == null) {
            return;
        }
        String name = "avatar/" + u.id + "_" + System.currentTimeMillis() + ".png";
        byte[] b = new byte[12];
        random.nextBytes(b);
        String sign = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        uploadSigns.put(sign, u.id + "|" + name);
        Http.json(r.ex, 200, Http.ok(Http.obj("url", r.base() + "/user/upload?sign=" + sign, "sign", sign,
                "imgUrl", r.base() + "/files/" + name)));
    }

    /** ?sign=... with the image as the raw body or as any file part of a multipart body. */
    private void upload(Http.Req r) throws IOException {
        String target = uploadSigns.remove(r.str("sign"));
        if (target == null) {
            Http.json(r.ex, 200, Http.fail(1, "upload link unknown or already used"));
            return;
        }
        byte[] data = r.part(null) != null ? r.part(null).data : r.body;
        if (data.length == 0) {
            Http.json(r.ex, 200, Http.fail(1, "no image in the request"));
            return;
        }
        String[] idAndName = target.split("\\|", 2);
        String url = server.saveFile(r, idAndName[1], data);
        for (User u : byPhone.values()) {
            if (u.id.equals(idAndName[0])) {
                u.faceurl = url;
            }
        }
        Http.json(r.ex, 200, Http.ok(Http.obj("url", url)));
    }

    /** Multipart: fields at, id and one file part (any name) -> result {url}; sets faceurl. */
    private void avatar(Http.Req r) throws IOException {
        User u = user(r);
        if (u == null) {
            return;
        }
        Http.Part part = r.part(null);
        if (part == null || part.data.length == 0) {
            Http.json(r.ex, 200, Http.fail(1, "no image in the request"));
            return;
        }
        String ext = part.fileName != null && part.fileName.toLowerCase().endsWith(".jpg") ? ".jpg" : ".png";
        u.faceurl = server.saveFile(r, "avatar/" + u.id + "_" + System.currentTimeMillis() + ext, part.data);
        Http.json(r.ex, 200, Http.ok(Http.obj("url", u.faceurl)));
    }

    /** {at, id}: ends the token. */
    private void logout(Http.Req r) throws IOException {
        User u = user(r);
        if (u == null) {
            return;
        }
        sessions.remove(r.str("at").isEmpty() ? r.header("at") : r.str("at"));
        Http.json(r.ex, 200, Http.envelope(0, "logged out"));
    }
}
