/*
 * Stand-in for the app's backend (no such server is reachable from here): speech services of the
 * local test server: the speech base config, TTS token and synthesis (tones whose length follows
 * the text, as the device's audio frames, WAV or PCM), offline pack list / URL / zip (MD5, HTTP
 * Range), machine translation and word look-up over the server's small dictionary. The SDK's
 * text2audio and the Bing speech endpoints are in TtsEndpoints.
 */
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SpeechEndpoints {
    static final String CONFIG_VERSION = "V3.2.11";
    static final String OFFLINE_VERSION = "v0.0.1";
    static final String[] PACKS = {"base", "en", "ko", "jp"};
    static final long TTS_TOKEN_TTL_S = 3600;

    private final BackendServer server;
    private final Dictionary dict;
    private final String clientId = "standin-tts";
    private final String clientSecret;
    private final Map<String, Long> ttsTokens = new ConcurrentHashMap<>();
    /** pack name -> {md5, size}. */
    private final Map<String, String[]> packs = new LinkedHashMap<>();
    final TtsEndpoints tts;
    /** The recognition gateways the base config points at (started with the backend). */
    final standin.gateway.SpeechGateways gateways;
    /** "orion": the base config routes recognition to the WebSocket gateway; "cmcm": to the TCP one. */
    volatile String gateway = "orion";

    SpeechEndpoints(BackendServer server) throws IOException {
        this.server = server;
        this.dict = server.dictionary;
        clientSecret = Http.randomHex(12);
        for (String name : PACKS) {
            byte[] zip = OfflinePacks.zip(name, OFFLINE_VERSION);
            java.io.File f = new java.io.File(server.dataDir, "files/offline/" + name + "_" + OFFLINE_VERSION + ".zip");
            f.getParentFile().mkdirs();
            java.nio.file.Files.write(f.toPath(), zip);
            packs.put(name, new String[]{Http.md5Hex(zip), String.valueOf(zip.length)});
        }
        server.route("speech/baseconfig", this::baseConfig);
        server.route("speech/tts/token", this::ttsToken);
        server.route("speech/tts/synthesis", this::ttsSynthesis);
        server.route("speech/offline/url", this::offlineUrl);
        server.route("youdao/v1/offline", OfflinePacks::activate);
        server.route("mt/translate", this::translate);
        server.route("lookup/search", this::lookup);
        server.route("ip/location", this::ipLocation);
        server.route("ip/tcp_connect", this::tcpConnect);
        server.prefix("media/look/", this::lookAudio);
        gateways = standin.gateway.SpeechGateways.start(Http.randomHex(16));
        tts = new TtsEndpoints(server);
    }

    /** {appId or appid} (query, form or JSON) -> {ret, result{version, ms_param, orion_param, orion_words_param, offline_param, ...}}. */
    private void baseConfig(Http.Req r) throws IOException {
        if (r.str("appId").isEmpty() && r.str("appid").isEmpty()) {
            Http.json(r.ex, 200, Http.fail(1, "appId missing"));
            return;
        }
        String base = r.base();
        JSONObject tts = Http.obj("tokenUrl", base + "/speech/tts/token", "url", base + "/speech/tts/synthesis",
                "clientId", clientId, "secret", clientSecret, "ovsTTSPer", 0, "ovsTTSPdt", "standin",
                "ovsTTSCtp", 1, "ovsTTSAue", "g722", "ovsTTSEper", 0);
        JSONObject wss = Http.obj("pid", 1001, "url", gateways.wsUrl(), "token", gateways.token);
        JSONObject sdkTts = Http.obj("ovsTTSPdt", "standin", "ovsTTSAue", "2", "ovsTTSVol", 5,
                "url", base + "/text2audio");
        JSONObject voice = Http.obj("tokenUrl", base + "/bing/issueToken", "url", base + "/bing/synthesize",
                "key", new JSONArray(java.util.Collections.singletonList(this.tts.bingKey)));
        JSONArray info = new JSONArray();
        for (Map.Entry<String, String[]> p : packs.entrySet()) {
            info.add(Http.obj("name", p.getKey(), "version", OFFLINE_VERSION, "md5", p.getValue()[0], "size", p.getValue()[1]));
        }
        JSONObject result = Http.obj(
                "version", CONFIG_VERSION,
                "ms_param", Http.obj("ttsType", "ms", "defaultTts", voice, "jpTts", voice, "eastAsiaTts", voice),
                "orion_param", Http.obj("tts", tts, "wss", wss, "sdk_tts", sdkTts),
                "orion_words_param", Http.obj("tts", tts, "wss", wss),
                "offline_param", Http.obj("url", base + "/speech/offline/url", "headers", new JSONObject(),
                        "info", info, "versions", new JSONArray(java.util.Collections.singletonList(OFFLINE_VERSION))),
                "jicheng_param", Http.obj("mt", Http.obj("Key", clientId, "url", base + "/mt/translate")),
                "T_default_pair", "zh-cn,en-us",
                "cm_param", Http.obj("tcp", Http.obj("cmHostUrl", gateways.tcpHost(), "cmPort", gateways.tcpPort())),
                "sdk", Http.obj("asr_error", "speech recognition failed", "http_error", "network error", "mt_error", "translation failed",
                        "retry_times", 3, "ip_location_url", base + "/ip/location", "tcp_connect_url", base + "/ip/tcp_connect"),
                "contact", Http.obj("email", "service@example.com", "phone", "4000000000"));
        if ("cmcm".equals(gateway)) {
            result.put("tenant", Http.obj("default", Http.obj("gateway", "cmcm", "mt", "google")));
        }
        Http.json(r.ex, 200, Http.ok(result));
    }

    /** The caller's own address as a location service answers it: a script line whose part after '=' is {cip, cid, cname}; a local address has no country. */
    private void ipLocation(Http.Req r) throws IOException {
        String ip = r.ex.getRemoteAddress().getAddress().getHostAddress();
        String body = "var returnCitySN = " + Http.obj("cip", ip, "cid", "00", "cname", "LOCAL").toJSONString() + ";";
        Http.send(r.ex, 200, "text/javascript; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** JSON {sn, version, appid, params (the location text, Base64)} -> {result{cmHost, cmPort}, region}: the TCP gateway; "other" for a location without a country. */
    private void tcpConnect(Http.Req r) throws IOException {
        Http.json(r.ex, 200, Http.obj("ret", 0, "result", Http.obj("cmHost", gateways.tcpHost(), "cmPort", gateways.tcpPort()),
                "region", "other"));
    }

    /** Form client_id, client_secret -> {code: "success", token, expire (epoch s), expire_duration (s)}; 401 otherwise. */
    private void ttsToken(Http.Req r) throws IOException {
        if (!clientId.equals(r.str("client_id")) || !clientSecret.equals(r.str("client_secret"))) {
            Http.json(r.ex, 401, Http.obj("code", "invalid_client", "msg", "unknown client_id or client_secret"));
            return;
        }
        String token = Http.randomHex(16);
        long expire = System.currentTimeMillis() / 1000 + TTS_TOKEN_TTL_S;
        ttsTokens.put(token, expire);
        Http.json(r.ex, 200, Http.obj("code", "success", "token", token, "expire", String.valueOf(expire),
                "expire_duration", String.valueOf(TTS_TOKEN_TTL_S)));
    }

    /**
     * "Authorization: Bearer TOKEN", form tex, lan, vol, pdt, per, aue[, sn] -> audio: the device's
     * audio frames when aue is "g722" (the app plays the reply on the device as it is), raw PCM
     * when "pcm", else WAV (16 kHz mono 16-bit). 401 for an unknown or expired TTS token.
     */
    private void ttsSynthesis(Http.Req r) throws IOException {
        String auth = r.header("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        Long expire = ttsTokens.get(token);
        if (expire == null || expire * 1000 <= System.currentTimeMillis()) {
            Http.json(r.ex, 401, Http.obj("code", "unauthorized", "msg", "TTS token unknown or expired"));
            return;
        }
        String text = r.str("tex");
        if (text.isEmpty()) {
            Http.json(r.ex, 400, Http.obj("code", "bad_request", "msg", "tex missing"));
            return;
        }
        if ("g722".equalsIgnoreCase(r.str("aue"))) {
            Http.send(r.ex, 200, "application/octet-stream", TtsEndpoints.deviceFrames(Media.pcm(text)));
        } else if ("pcm".equalsIgnoreCase(r.str("aue"))) {
            Http.send(r.ex, 200, "audio/pcm", Media.pcm(text));
        } else {
            Http.send(r.ex, 200, "audio/wav", Media.wav(text));
        }
    }

    /** Drops every TTS token (OVS and Bing): the next synthesis is refused with 401. */
    void expireTtsTokens() {
        ttsTokens.clear();
        tts.expireTokens();
    }

    /** GET ?language=NAME&version=V (with offline_param.headers, none here) -> {ret, result{url, md5, size}}. */
    private void offlineUrl(Http.Req r) throws IOException {
        String name = r.str("language").toLowerCase(Locale.ROOT);
        String[] pack = packs.get(name);
        if (pack == null || !OFFLINE_VERSION.equals(r.str("version"))) {
            Http.json(r.ex, 200, Http.fail(1, "no offline pack " + name + " " + r.str("version")));
            return;
        }
        Http.json(r.ex, 200, Http.ok(Http.obj("url", r.base() + "/files/offline/" + name + "_" + OFFLINE_VERSION + ".zip",
                "md5", pack[0], "size", Long.parseLong(pack[1]))));
    }

    /** Language code or numeric id (1 zh, 2 en, 3 ko, 4 ja, 5 th, 6 es) -> "zh" / "en" / other. */
    private static String lang(String s) {
        String l = s.toLowerCase(Locale.ROOT);
        if (l.equals("1") || l.startsWith("zh")) {
            return "zh";
        } else if (l.equals("2") || l.startsWith("en")) {
            return "en";
        }
        return l;
    }

    /**
     * JSON (or form) {fromLang, toLang, text, pkg, clientCode, mode, model, product, requestTime,
     * appSigning} -> {fromLang, toLang, sourceText, targetText, status (0 = ok), httpCode, message, engine}.
     */
    private void translate(Http.Req r) throws IOException {
        String from = lang(r.str("fromLang"));
        String to = lang(r.str("toLang"));
        String text = r.str("text");
        JSONObject reply = Http.obj("fromLang", r.str("fromLang"), "toLang", r.str("toLang"), "sourceText", text,
                "engine", "standin-dictionary");
        String target = null;
        if (text.isEmpty()) {
            reply.put("message", "text missing");
        } else if (from.equals(to)) {
            target = text;
        } else if (from.equals("en") && to.equals("zh")) {
            target = dict.enToZh(text);
        } else if (from.equals("zh") && to.equals("en")) {
            target = dict.zhToEn(text);
        } else {
            reply.put("message", "language pair not supported: " + from + " -> " + to);
        }
        reply.put("targetText", target == null ? "" : target);
        reply.put("status", target == null ? 1 : 0);
        reply.put("httpCode", 200);
        if (target != null) {
            reply.put("message", "ok");
        }
        Http.json(r.ex, 200, reply);
    }

    /**
     * {text (or word), isCn?} -> LookSearchBean: ret 0 with result{totalCount, asr_type, user_word,
     * data[{word, word_id, audio, tts_url, basic_mean, phonetic_en, phonetic_us, semantics[{key,
     * value}], examples[{key, value}]}]}; ret 2 with a toast when the word is not known.
     */
    private void lookup(Http.Req r) throws IOException {
        String text = r.str("text").isEmpty() ? r.str("word") : r.str("text");
        text = text.replaceAll("[\\p{Punct}。，！？]+$", "").trim();
        if (text.isEmpty()) {
            Http.json(r.ex, 200, Http.fail(1, "text missing"));
            return;
        }
        Dictionary.Entry e = Dictionary.isChinese(text) ? dict.zh(text) : dict.word(text);
        if (e == null) {
            JSONObject reply = Http.fail(2, "Sorry, \"" + text + "\" was not found");
            Http.json(r.ex, 200, reply);
            return;
        }
        JSONArray semantics = new JSONArray();
        semantics.add(Http.obj("key", e.pos, "value", e.zh.replace('|', '；')));
        JSONArray examples = new JSONArray();
        examples.add(Http.obj("key", e.example, "value", e.exampleZh));
        String audio = r.base() + "/media/look/" + e.id + ".g722";
        JSONObject item = Http.obj("word", e.word, "word_id", e.id, "audio", audio, "tts_url", audio,
                "basic_mean", e.basicMean(), "phonetic_en", e.phonetic, "phonetic_us", e.phonetic,
                "remark", "", "sn", r.str("sn"), "asy_type", 0, "semantics", semantics, "examples", examples);
        JSONArray data = new JSONArray();
        data.add(item);
        Http.json(r.ex, 200, Http.ok(Http.obj("totalCount", 1, "asr_type", Dictionary.isChinese(text) ? 1 : 0,
                "user_word", text, "data", data)));
    }

    /** media/look/ID.g722: the word's spoken audio as the device's audio frames (played as it is). */
    private void lookAudio(Http.Req r) throws IOException {
        Dictionary.Entry e;
        try {
            e = dict.id(Integer.parseInt(r.path.substring("media/look/".length()).replace(".g722", "")));
        } catch (NumberFormatException ex) {
            e = null;
        }
        if (e == null) {
            Http.json(r.ex, 404, Http.fail(404, "no such word"));
            return;
        }
        Http.send(r.ex, 200, "application/octet-stream", TtsEndpoints.deviceFrames(Media.pcm(e.word)));
    }
}
