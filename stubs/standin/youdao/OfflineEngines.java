/*
 * Stand-in for the Youdao offline engines' native libraries (yasr, ynmt, ytts: native code that is
 * not served by Maven Central and that this host cannot load). Plain Java engines doing the work
 * behind the native methods of OfflineASR, OfflineNMT and OfflineTTS (the host routes those native
 * methods here): the licence form and check, model files read from the unzipped offline pack,
 * recognition from the audio it is given (each voiced stretch of the 16 kHz 16-bit PCM becomes one
 * word of the pack's word list, chosen by the stretch's length), translation with the pack's word
 * list, and synthesis of tones (one per character) as 16 kHz 16-bit PCM.
 */
package standin.youdao;

import android.content.Context;
import android.provider.Settings;

import com.youdao.zhiyun.sdk.asr.OfflineASR;
import com.youdao.zhiyun.sdk.common.util.SharedPreferencesUtil;
import com.youdao.zhiyun.sdk.nmt.OfflineNMT;
import com.youdao.zhiyun.sdk.tts.OfflineTTS;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class OfflineEngines {

    /** Model folder of each language, by the ordinal the wrappers pass (EN, ZH, JA, KO, ES). */
    static final String[] LANG_DIRS = {"EN", "ZH", "JA", "KO", "ES"};
    static final int RATE = 16000;

    private OfflineEngines() {
    }

    // ---- licence ----

    /** The activation form: appKey, productId, deviceId, salt and sign = md5(appKey+productId+deviceId+salt). */
    public static String params(Context context, String appKey, String productId) {
        String key = appKey == null ? "" : appKey;
        String device = deviceId(context);
        String salt = UUID.randomUUID().toString();
        return "appKey=" + enc(key) + "&productId=" + enc(productId) + "&deviceId=" + enc(device)
                + "&salt=" + enc(salt) + "&sign=" + md5(key + productId + device + salt);
    }

    /** A licence the activation service gave this device for the product: "productId.deviceId.sign". */
    static boolean licensed(Context context, String productId) {
        String result = SharedPreferencesUtil.getLocalResult(context, productId);
        if (result == null) {
            return false;
        }
        String[] p = result.split("\\.");
        return p.length == 3 && p[0].equals(productId) && p[1].equals(deviceId(context)) && !p[2].isEmpty();
    }

    static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.isEmpty() ? "device" : id.replaceAll("[^A-Za-z0-9]", "");
    }

    // ---- recognition ----

    public static final class Asr {
        static List<String> words;
        static int lang;
        static final ByteArrayOutputStream audio = new ByteArrayOutputStream();
        static String result = "";

        /** Needs a licence (else asks the activation service, which calls back) and the language's word list. */
        public static void initial(Context context, int langOrdinal, String baseDir) {
            if (!licensed(context, com.youdao.zhiyun.sdk.asr.YoudaoASRApplication.PRODUCT_ID)) {
                com.youdao.zhiyun.sdk.asr.AuthHelp.authFromServer();
                return;
            }
            File model = new File(baseDir, dir(langOrdinal) + "/words.txt");
            List<String> list = lines(model);
            if (list.isEmpty()) {
                OfflineASR.returnInitResult(false, OfflineASR.ERROR_MODEL_FILE_NOT_EXIST, model.getPath());
                return;
            }
            synchronized (audio) {
                words = list;
                lang = langOrdinal;
            }
            OfflineASR.returnInitResult(true, 0, "");
        }

        public static void start() {
            synchronized (audio) {
                audio.reset();
                result = "";
            }
        }

        public static void insert(byte[] data) {
            synchronized (audio) {
                audio.write(data, 0, data.length);
            }
        }

        public static void end() {
            synchronized (audio) {
                result = words == null ? "" : recognise(audio.toByteArray(), words, lang);
            }
        }

        public static String text() {
            synchronized (audio) {
                return result;
            }
        }

        public static void release() {
            synchronized (audio) {
                words = null;
                audio.reset();
                result = "";
            }
        }
    }

    /**
     * 20 ms frames; a frame is voiced when its RMS is over 500. A voiced stretch of at least 60 ms,
     * ended by 100 ms of silence, gives word (stretch length / 100 ms) mod list size.
     */
    static String recognise(byte[] pcm, List<String> words, int lang) {
        int frame = RATE / 50;
        int frames = pcm.length / 2 / frame;
        List<String> out = new ArrayList<>();
        int voiced = 0;
        int silent = 0;
        for (int f = 0; f <= frames; f++) {
            boolean on = f < frames && rms(pcm, f * frame, frame) > 500;
            if (on) {
                voiced++;
                silent = 0;
            } else if (voiced > 0 && (++silent >= 5 || f == frames)) {
                if (voiced >= 3) {
                    out.add(words.get((voiced / 5) % words.size()));
                }
                voiced = 0;
            }
        }
        return String.join(spaced(LANG_DIRS[lang]) ? " " : "", out);
    }

    static double rms(byte[] pcm, int sample, int count) {
        double sum = 0;
        for (int i = 0; i < count; i++) {
            int at = (sample + i) * 2;
            short s = (short) ((pcm[at] & 0xff) | (pcm[at + 1] << 8));
            sum += (double) s * s;
        }
        return Math.sqrt(sum / count);
    }

    // ---- translation ----

    public static final class Nmt {
        static Map<String, String> dict;
        static String mode = "";

        /** mode is "<from>2<to>" (c, e, j, k); the pack holds its word list as <mode>.txt (source TAB target). */
        public static void init(Context context, String modeName, String modelDir) {
            if (!licensed(context, com.youdao.zhiyun.sdk.nmt.YoudaoNMTApplication.PRODUCT_ID)) {
                com.youdao.zhiyun.sdk.nmt.AuthHelp.authFromServer();
                return;
            }
            File model = new File(modelDir, modeName + ".txt");
            Map<String, String> map = new LinkedHashMap<>();
            for (String line : lines(model)) {
                String[] kv = line.split("\t");
                if (kv.length == 2) {
                    map.put(kv[0].toLowerCase(Locale.ROOT), kv[1]);
                }
            }
            if (map.isEmpty()) {
                OfflineNMT.returnInitResult(false, OfflineNMT.ERROR_MODEL_FILE_NOT_EXIST, model.getPath());
                return;
            }
            synchronized (Nmt.class) {
                dict = map;
                mode = modeName;
            }
            OfflineNMT.returnInitResult(true, 0, "");
        }

        public static synchronized boolean ready() {
            return dict != null;
        }

        /** Longest match of the word list at each place; unknown words stay as they are. */
        public static synchronized String translate(String text) {
            if (dict == null || text == null) {
                return "";
            }
            boolean fromSpaced = mode.startsWith("e") || mode.startsWith("k");
            boolean toSpaced = mode.endsWith("e") || mode.endsWith("k");
            List<String> out = new ArrayList<>();
            if (fromSpaced) {
                String[] t = text.trim().toLowerCase(Locale.ROOT).replaceAll("[\\p{Punct}，。？！]", " ").split("\\s+");
                for (int i = 0; i < t.length; ) {
                    int n = Math.min(3, t.length - i);
                    for (; n > 1 && !dict.containsKey(String.join(" ", java.util.Arrays.asList(t).subList(i, i + n))); n--) {
                    }
                    String key = String.join(" ", java.util.Arrays.asList(t).subList(i, i + n));
                    if (!key.isEmpty()) {
                        out.add(dict.getOrDefault(key, key));
                    }
                    i += n;
                }
            } else {
                String s = text.replaceAll("[\\s，。？！,.?!]", "");
                for (int i = 0; i < s.length(); ) {
                    int n = Math.min(8, s.length() - i);
                    for (; n > 1 && !dict.containsKey(s.substring(i, i + n)); n--) {
                    }
                    String key = s.substring(i, i + n);
                    out.add(dict.getOrDefault(key, key));
                    i += n;
                }
            }
            return String.join(toSpaced ? " " : "", out);
        }

        public static synchronized void release() {
            dict = null;
        }
    }

    // ---- synthesis ----

    public static final class Tts {
        static int lang = -1;
        static double speed = 1.0;
        static final Deque<byte[]> chunks = new ArrayDeque<>();
        static String session = "";

        /** Needs a licence and the language's voice file in the model folder. */
        public static void initial(Context context, int langOrdinal, double langSpeed, String basePath) {
            if (!licensed(context, com.youdao.zhiyun.sdk.tts.YoudaoTTSApplication.PRODUCT_ID)) {
                com.youdao.zhiyun.sdk.tts.AuthHelp.authFromServer();
                return;
            }
            File model = new File(basePath, dir(langOrdinal) + "/voice.txt");
            if (!model.isFile()) {
                OfflineTTS.returnInitResult(false, OfflineTTS.ERROR_MODEL_FILE_NOT_EXIST, model.getPath());
                return;
            }
            synchronized (chunks) {
                lang = langOrdinal;
                speed = langSpeed <= 0 ? 1.0 : langSpeed;
            }
            OfflineTTS.returnInitResult(true, 0, "");
        }

        /** Starts a session: one tone per character (its pitch follows the character), 3200-byte chunks. */
        public static String synthesize(String text) {
            byte[] pcm = tones(text, speed);
            synchronized (chunks) {
                chunks.clear();
                for (int i = 0; i < pcm.length; i += 3200) {
                    chunks.add(java.util.Arrays.copyOfRange(pcm, i, Math.min(pcm.length, i + 3200)));
                }
                session = UUID.randomUUID().toString();
                return session;
            }
        }

        /** The next chunk of the session, or an empty array at its end. */
        public static byte[] next() {
            synchronized (chunks) {
                byte[] b = chunks.poll();
                return b == null ? new byte[0] : b;
            }
        }

        public static void end(String sessionId) {
            synchronized (chunks) {
                if (sessionId == null || sessionId.equals(session)) {
                    chunks.clear();
                }
            }
        }

        public static void toFile(String text, String path) {
            try {
                Files.write(new File(path).toPath(), tones(text, speed));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        public static void release() {
            synchronized (chunks) {
                chunks.clear();
                lang = -1;
            }
        }
    }

    static byte[] tones(String text, double speed) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int tone = (int) (RATE * 0.12 / speed);
        int gap = (int) (RATE * 0.04 / speed);
        for (int c : (text == null ? "" : text).codePoints().toArray()) {
            if (Character.isWhitespace(c)) {
                writeSilence(out, tone);
                continue;
            }
            double hz = 180 + (c % 24) * 15;
            for (int i = 0; i < tone; i++) {
                double env = Math.min(1.0, Math.min(i, tone - i) / (RATE * 0.01));
                short s = (short) (Math.sin(2 * Math.PI * hz * i / RATE) * 8000 * env);
                out.write(s & 0xff);
                out.write((s >> 8) & 0xff);
            }
            writeSilence(out, gap);
        }
        return out.toByteArray();
    }

    static void writeSilence(ByteArrayOutputStream out, int samples) {
        for (int i = 0; i < samples * 2; i++) {
            out.write(0);
        }
    }

    // ---- helpers ----

    static String dir(int langOrdinal) {
        return langOrdinal >= 0 && langOrdinal < LANG_DIRS.length ? LANG_DIRS[langOrdinal] : "?";
    }

    static boolean spaced(String langDir) {
        return !langDir.equals("ZH") && !langDir.equals("JA");
    }

    static List<String> lines(File f) {
        List<String> list = new ArrayList<>();
        if (!f.isFile()) {
            return list;
        }
        try {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    list.add(line.trim());
                }
            }
        } catch (IOException e) {
            list.clear();
        }
        return list;
    }

    static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
