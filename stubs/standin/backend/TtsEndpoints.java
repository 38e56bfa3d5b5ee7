/*
 * Stand-in for the app's speech synthesis services (no such server is reachable from here): the
 * synthesis SDK's text2audio endpoint and the Bing/Azure speech token and synthesis endpoints, as
 * the app's own clients call them (com.aldazo.speechsynthesizer.network.SpeechPackageRequest,
 * speech.net.service.task.TokenTask / SynthesisTask). The speech is Media.pcm's tones (length
 * follows the text), sent as the device's audio frames (com.cm.speech.G7Codec), PCM, WAV or MP3.
 */
package standin.backend;

import de.sciss.jump3r.lowlevel.LameEncoder;

import com.alibaba.fastjson.JSONObject;
import com.cm.speech.G7Codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TtsEndpoints {
    /** Marker between the parts of a text2audio reply ("--" + the client's BOUNDARY). */
    static final String MARKER = "----BD**TTS++LIB";
    /** Bytes of audio in one text2audio package (2 s of device frames). */
    static final int PACKAGE = 4000;
    static final long BING_TOKEN_TTL_MS = 10 * 60 * 1000L;

    final String bingKey;
    /** text2audio serial number -> the whole audio of that text. */
    private final Map<String, byte[]> sessions = new ConcurrentHashMap<>();
    private final Map<String, Long> bingTokens = new ConcurrentHashMap<>();

    TtsEndpoints(BackendServer server) {
        bingKey = Http.randomHex(12);
        server.route("text2audio", this::text2audio);
        server.route("bing/issueToken", this::bingToken);
        server.route("bing/synthesize", this::bingSynthesis);
    }

    void expireTokens() {
        bingTokens.clear();
    }

    /** PCM (16 kHz mono 16-bit) to the device's frames; the last frame padded with silence. */
    static byte[] deviceFrames(byte[] pcm) {
        int frames = (pcm.length + G7Codec.PCM_FRAME - 1) / G7Codec.PCM_FRAME;
        byte[] padded = Arrays.copyOf(pcm, frames * G7Codec.PCM_FRAME);
        byte[] out = new byte[frames * G7Codec.CODED_FRAME];
        if (frames > 0 && new G7Codec().acodecEncode(padded, padded.length, out, out.length) != 0) {
            throw new IllegalStateException("device frames not encoded");
        }
        return out;
    }

    /**
     * Form sn, idx; with idx 1 also tex (URL-encoded by the client before the form encoding),
     * cod, aue ("4" PCM, "6" WAV, else device frames) and the voice settings. The reply is
     * MARKER json MARKER audio MARKER, json {err_no 0, sn, idx, percent} where idx is negative on
     * the last package; an error is plain "application/json" {err_no, err_msg}.
     */
    private void text2audio(Http.Req r) throws IOException {
        String sn = r.str("sn");
        int idx = r.integer("idx", 0);
        if (sn.isEmpty() || idx < 1) {
            Http.json(r.ex, 200, Http.obj("err_no", 501, "err_msg", "sn or idx missing"));
            return;
        }
        if (idx == 1) {
            String charset = "0".equals(r.str("cod")) ? "gb18030" : "1".equals(r.str("cod")) ? "big5" : "utf-8";
            String text = URLDecoder.decode(r.str("tex"), charset).trim();
            if (text.isEmpty()) {
                Http.json(r.ex, 200, Http.obj("err_no", 502, "err_msg", "tex missing"));
                return;
            }
            String aue = r.str("aue");
            sessions.put(sn, "4".equals(aue) ? Media.pcm(text) : "6".equals(aue) ? Media.wav(text) : deviceFrames(Media.pcm(text)));
        }
        byte[] audio = sessions.get(sn);
        int count = audio == null ? 0 : Math.max(1, (audio.length + PACKAGE - 1) / PACKAGE);
        if (idx > count) {
            Http.json(r.ex, 200, Http.obj("err_no", 503, "err_msg", "no package " + idx + " for sn " + sn));
            return;
        }
        byte[] part = Arrays.copyOfRange(audio, (idx - 1) * PACKAGE, Math.min(audio.length, idx * PACKAGE));
        boolean last = idx == count;
        if (last) {
            sessions.remove(sn);
        }
        JSONObject head = Http.obj("err_no", 0, "err_msg", "", "sn", sn, "idx", last ? -idx : idx,
                "percent", idx * 100 / count);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] marker = MARKER.getBytes(StandardCharsets.US_ASCII);
        out.write(marker);
        out.write(head.toJSONString().getBytes(StandardCharsets.UTF_8));
        out.write(marker);
        out.write(part);
        out.write(marker);
        Http.send(r.ex, 200, "multipart/form-data; boundary=--BD**TTS++LIB", out.toByteArray());
    }

    /** POST with header Ocp-Apim-Subscription-Key = the stand-in's key -> the token as text; 401 otherwise. */
    private void bingToken(Http.Req r) throws IOException {
        if (!bingKey.equals(r.header("Ocp-Apim-Subscription-Key"))) {
            Http.send(r.ex, 401, "text/plain", "subscription key missing or wrong".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String token = Http.randomHex(16);
        bingTokens.put(token, System.currentTimeMillis() + BING_TOKEN_TTL_MS);
        Http.send(r.ex, 200, "text/plain", token.getBytes(StandardCharsets.UTF_8));
    }

    static final Pattern VOICE = Pattern.compile("<voice[^>]*>(.*?)</voice>", Pattern.DOTALL);

    /**
     * "Authorization: Bearer TOKEN", "X-Microsoft-OutputFormat", SSML body -> the text's speech
     * as MP3 (format naming mp3), WAV (riff-*) or PCM (raw-*); 401 for an unknown or old token.
     */
    private void bingSynthesis(Http.Req r) throws IOException {
        String auth = r.header("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        Long expire = bingTokens.get(token);
        if (expire == null || expire <= System.currentTimeMillis()) {
            Http.send(r.ex, 401, "text/plain", "token unknown or expired".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Matcher m = VOICE.matcher(new String(r.body, StandardCharsets.UTF_8));
        String text = m.find() ? unescape(m.group(1).replaceAll("<[^>]*>", "")).trim() : "";
        if (text.isEmpty()) {
            Http.send(r.ex, 400, "text/plain", "no text in the SSML".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String format = r.header("X-Microsoft-OutputFormat");
        format = format == null ? "" : format;
        if (format.contains("mp3")) {
            Http.send(r.ex, 200, "audio/mpeg", mp3(Media.pcm(text)));
        } else if (format.startsWith("riff")) {
            Http.send(r.ex, 200, "audio/wav", Media.wav(text));
        } else {
            Http.send(r.ex, 200, "audio/pcm", Media.pcm(text));
        }
    }

    static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'")
                .replace("&quot;", "\"").replace("&amp;", "&");
    }

    /** 16 kHz mono PCM to MP3 (32 kbit/s) with the LAME port jump3r (de.sciss:jump3r). */
    static byte[] mp3(byte[] pcm) {
        javax.sound.sampled.AudioFormat format = new javax.sound.sampled.AudioFormat(Media.SAMPLE_RATE, 16, 1, true, false);
        LameEncoder enc = new LameEncoder(format, 32, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        int chunk = enc.getPCMBufferSize();
        byte[] buf = new byte[enc.getMP3BufferSize()];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < pcm.length; off += chunk) {
            int n = enc.encodeBuffer(pcm, off, Math.min(chunk, pcm.length - off), buf);
            out.write(buf, 0, n);
        }
        out.write(buf, 0, enc.encodeFinish(buf));
        enc.close();
        return out.toByteArray();
    }
}
