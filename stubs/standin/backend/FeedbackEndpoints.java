/*
 * Stand-in for the app's backend (no such server is reachable from here): feedback of the local
 * test server: tag list, image upload, submit, and the help list with its pages.
 */
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

final class FeedbackEndpoints {
    private static final String[] TAGS = {"Translation", "Device connection", "Word study", "Account", "Other"};
    private static final String[][] HELP_EN = {
            {"How do I connect the device?", "Turn on Bluetooth, open the app and choose your device in the list."},
            {"How do I study words?", "Open Me > My books, add words to a book, then start a lesson."},
            {"How do I update the device?", "Keep the device charged above 30% and follow the update prompt."},
            {"Contact us", "Write to us from the feedback page."},
    };
    private static final String[][] HELP_ZH = {
            {"如何连接设备？", "打开蓝牙，打开应用，在列表中选择你的设备。"},
            {"如何学习单词？", "打开 我的 > 我的书本，把单词加入书本，然后开始学习。"},
            {"如何升级设备？", "保持设备电量在30%以上，按提示升级。"},
            {"联系我们", "请在反馈页面给我们留言。"},
    };

    private final BackendServer server;
    private final long created = System.currentTimeMillis() / 1000;
    private final AtomicInteger imageNo = new AtomicInteger();
    private final List<JSONObject> entries = new ArrayList<>();

    FeedbackEndpoints(BackendServer server) {
        this.server = server;
        server.route("app/1/api/suggestion/tag", this::tags);
        server.route("app/1/api/suggestion", this::submit);
        server.route("uploads/pic", this::image);
        server.route("v1/api/app/help", this::help);
        server.prefix("media/help/", this::helpPage);
    }

    List<JSONObject> entries() {
        synchronized (entries) {
            return new ArrayList<>(entries);
        }
    }

    /** Form {appid, at, id} -> result[{tagId, title, appid, version, ctime, mtime}]. */
    private void tags(Http.Req r) throws IOException {
        if (server.accounts.user(r) == null) {
            return;
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < TAGS.length; i++) {
            list.add(Http.obj("tagId", i + 1, "title", TAGS[i], "appid", r.str("appid"), "version", "1",
                    "ctime", (int) created, "mtime", (int) created));
        }
        Http.json(r.ex, 200, Http.ok(list));
    }

    /** Form {appid, tag, sn?, at, id, version, content, ext = JSON [{url}]} -> {ret, msg, toast}. */
    private void submit(Http.Req r) throws IOException {
        AccountEndpoints.User u = server.accounts.user(r);
        if (u == null) {
            return;
        }
        int tag = r.integer("tag", 0);
        if (tag < 1 || tag > TAGS.length) {
            Http.json(r.ex, 200, Http.fail(1, "please choose a question type"));
            return;
        }
        String content = r.str("content");
        if (content.isEmpty() || content.startsWith("[")) {
            Http.json(r.ex, 200, Http.fail(1, "please describe the problem"));
            return;
        }
        if (content.length() > 2000) {
            Http.json(r.ex, 200, Http.fail(1, "the description is too long"));
            return;
        }
        JSONArray images;
        try {
            images = r.str("ext").isEmpty() ? new JSONArray() : JSON.parseArray(r.str("ext"));
        } catch (RuntimeException e) {
            Http.json(r.ex, 200, Http.fail(1, "ext is not a JSON list"));
            return;
        }
        JSONObject entry = Http.obj("user_id", u.id, "tag", tag, "sn", r.str("sn"), "version", r.str("version"),
                "content", content, "images", images, "time", System.currentTimeMillis());
        synchronized (entries) {
            entries.add(entry);
        }
        Http.json(r.ex, 200, Http.envelope(0, "Thank you for your feedback"));
    }

    /** Multipart, file field "image" -> {ret: "0", msg, result{url}}; url is relative to the static host. */
    private void image(Http.Req r) throws IOException {
        Http.Part part = r.part("image");
        if (part == null) {
            part = r.part(null);
        }
        if (part == null || part.data.length == 0) {
            Http.json(r.ex, 200, Http.obj("ret", "1", "msg", "no image field in the request"));
            return;
        }
        String name = part.fileName == null ? "image.png" : new java.io.File(part.fileName).getName();
        String rel = "feedback/" + System.currentTimeMillis() + "_" + imageNo.incrementAndGet() + "_" + name;
        server.saveFile(r, rel, part.data);
        Http.json(r.ex, 200, Http.obj("ret", "0", "msg", "success", "result", Http.obj("url", "files/" + rel)));
    }

    /** GET ?phone=android&lang=ll-cc -> {status, result[{title, url}]} (the app drops the last item). */
    private void help(Http.Req r) throws IOException {
        boolean zh = r.str("lang").toLowerCase(Locale.ROOT).startsWith("zh");
        String[][] items = zh ? HELP_ZH : HELP_EN;
        JSONArray list = new JSONArray();
        for (int i = 0; i < items.length; i++) {
            list.add(Http.obj("title", items[i][0], "url", r.base() + "/media/help/" + (zh ? "zh" : "en") + "/" + i + ".html"));
        }
        JSONObject reply = Http.obj("status", 0, "ret", 0, "timestamp", System.currentTimeMillis());
        reply.put("result", list);
        Http.json(r.ex, 200, reply);
    }

    private void helpPage(Http.Req r) throws IOException {
        String[] p = r.path.substring("media/help/".length()).replace(".html", "").split("/");
        String[][] items = p.length == 2 && p[0].equals("zh") ? HELP_ZH : HELP_EN;
        int i;
        try {
            i = Integer.parseInt(p[p.length - 1]);
        } catch (NumberFormatException e) {
            i = -1;
        }
        if (i < 0 || i >= items.length) {
            Http.json(r.ex, 404, Http.fail(404, "no such help page"));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + items[i][0]
                + "</title></head><body><h1>" + items[i][0] + "</h1><p>" + items[i][1] + "</p></body></html>";
        Http.send(r.ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
