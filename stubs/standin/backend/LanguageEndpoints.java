/*
 * Stand-in for the speech SDK's language-config service (no such server is reachable from here):
 * GET speech/langs?sn=&version=&appid= answers {ret, result{url, md5, version}}, the url naming a
 * zip that holds lang_config.json, the language list in the shape LanguageConfigBean reads
 * (pairs, ls, as, sdkmap, tts, rs with titles keyed by locale).
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class LanguageEndpoints {
    static final int VERSION = 3;
    /** language, area, names (Chinese, English), TTS voice. */
    private static final String[][] LANGS = {
            {"zh", "cn", "中文", "Chinese", "zh-CN-XiaoxiaoNeural"},
            {"zh", "tw", "中文", "Chinese", "zh-TW-HsiaoChenNeural"},
            {"en", "us", "英语", "English", "en-US-JennyNeural"},
            {"en", "gb", "英语", "English", "en-GB-SoniaNeural"},
            {"ja", "jp", "日语", "Japanese", "ja-JP-NanamiNeural"},
            {"ko", "kr", "韩语", "Korean", "ko-KR-SunHiNeural"},
    };
    private static final String[][] AREAS = {
            {"cn", "中国大陆", "China"}, {"tw", "中国台湾", "Taiwan"}, {"us", "美国", "United States"},
            {"gb", "英国", "United Kingdom"}, {"jp", "日本", "Japan"}, {"kr", "韩国", "Korea"},
    };

    private final BackendServer server;
    private byte[] zip;

    LanguageEndpoints(BackendServer server) {
        this.server = server;
        server.route("speech/langs", this::langs);
    }

    /** The language list as the SDK's lang_config.json holds it. */
    static String config(String base) {
        JSONArray ls = new JSONArray();
        JSONArray sdkmap = new JSONArray();
        JSONArray tts = new JSONArray();
        JSONArray rsLs = new JSONArray();
        JSONArray all = new JSONArray();
        for (String[] l : LANGS) {
            String key = l[0] + "-" + l[1];
            all.add(key);
            JSONObject lang = null;
            for (Object o : ls) {
                if (((JSONObject) o).getString("l").equals(l[0])) lang = (JSONObject) o;
            }
            if (lang == null) {
                lang = Http.obj("l", l[0], "as", new JSONArray());
                ls.add(lang);
                rsLs.add(Http.obj("l", l[0], "t", titles(l[2], l[3])));
            }
            lang.getJSONArray("as").add(l[1]);
            // ids and the speech SDK's names are both lower case ("zh-cn"), as the app's offline checks compare them
            sdkmap.add(new JSONArray(Arrays.asList(key, key)));
            tts.add(Http.obj("l", key, "t", "ms", "c", key, "g", "Female", "n", l[4]));
        }
        JSONArray as = new JSONArray();
        JSONArray rsAs = new JSONArray();
        for (String[] a : AREAS) {
            JSONArray langs = new JSONArray();
            for (String[] l : LANGS) {
                if (l[1].equals(a[0])) langs.add(l[0]);
            }
            as.add(Http.obj("a", a[0], "ls", langs));
            rsAs.add(Http.obj("a", a[0], "t", titles(a[1], a[2])));
        }
        JSONArray pairs = new JSONArray();
        for (Object from : all) {
            JSONArray list = new JSONArray();
            for (Object to : all) {
                if (!to.equals(from)) list.add(to);
            }
            JSONArray hot = new JSONArray();
            hot.add("zh-cn".equals(from) ? "en-us" : "zh-cn");
            pairs.add(Http.obj("l", from, "h", hot, "list", list));
        }
        return Http.obj("version", VERSION, "flags_prefix", base + "/files/flags/", "pairs", pairs,
                "ls", ls, "as", as, "sdkmap", sdkmap, "tts", tts,
                "localization", new JSONArray(Arrays.asList("zh-cn", "en-us")),
                "rs", Http.obj("ls", rsLs, "as", rsAs)).toJSONString();
    }

    /** Titles under the app's locale keys ("zh-cn", "en-us") and the server language keys ("zh", "en", "zh-tw"). */
    private static JSONArray titles(String zh, String en) {
        JSONArray t = new JSONArray();
        t.add(Http.obj("k", "zh-cn", "v", zh));
        t.add(Http.obj("k", "zh", "v", zh));
        t.add(Http.obj("k", "zh-tw", "v", zh));
        t.add(Http.obj("k", "en-us", "v", en));
        t.add(Http.obj("k", "en", "v", en));
        return t;
    }

    /**
     * ?sn=&version=&appid= -> {ret, result{url, md5, version}}: one list for every device (also
     * without an SN, as when the user skips connecting); a request without appid gets ret 1.
     */
    private void langs(Http.Req r) throws IOException {
        if (r.str("appid").isEmpty()) {
            Http.json(r.ex, 200, Http.fail(1, "appid is required"));
            return;
        }
        byte[] data = zip(r.base());
        String url = server.saveFile(r, "langs/lang_config_" + VERSION + ".zip", data);
        Http.json(r.ex, 200, Http.ok(Http.obj("url", url, "md5", Http.md5Hex(data), "version", VERSION)));
    }

    private synchronized byte[] zip(String base) throws IOException {
        if (zip == null) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                out.putNextEntry(new ZipEntry("lang_config.json"));
                out.write(config(base).getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
            zip = bytes.toByteArray();
        }
        return zip;
    }
}
