/*
 * Stand-in for the speech cloud's TLS TCP recognition gateway ("cmcm"; no such server is
 * reachable from here), the protocol as the app's SocketClient / CmTenant / Header speak it.
 * Request: a 32-byte head (byte 0 = 1, bytes 1-4 the JSON's UTF-8 length little-endian, bytes
 * 5-6 that length >> 8 (0 is sent as 1), bytes 7-22 chars 9..24 of the lower-case MD5 hex of the
 * JSON's first (bytes 5-6) characters + salt), the head JSON, then for recognition the audio and
 * the bytes "cmcm_audio_end". The salt is "YOUR_HEADER_SALT" for recognition and
 * "HEADER_SIGN_SALT_PLACEHOLDER" for speech (ReqNum 6, text in Query), as the app's code has them.
 * Reply: a 16-byte head (bytes 1-2 errno, bytes 3-6 the body length, little-endian) and a JSON
 * body: {Sid, AsrText, SrcLang, MtText, AudioContent (base64 MPEG audio)} computed from the audio
 * (Recognizer); speech requests get {Sid, AudioContent}. A head whose signature does not match
 * gets errno 401 and {Sid, error}.
 */
package standin.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.net.ssl.SSLContext;

public final class TcpGateway extends Gateway {
    public static final String ASR_SALT = "YOUR_HEADER_SALT";
    public static final String TTS_SALT = "HEADER_SIGN_SALT_PLACEHOLDER";
    private static final byte[] END = "cmcm_audio_end".getBytes(StandardCharsets.US_ASCII);

    /** Listens with TLS on 127.0.0.1 (port 0 = any free port). */
    public TcpGateway(int port, SSLContext tls) throws IOException {
        super(tls.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        listen();
    }

    @Override
    void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] head = new byte[32];
            in.readFully(head);
            int length = (head[1] & 0xff) | (head[2] & 0xff) << 8 | (head[3] & 0xff) << 16 | (head[4] & 0xff) << 24;
            if (head[0] != 1 || length <= 0 || length > 1 << 20) {
                reply(out, 400, error("", "bad head"));
                return;
            }
            byte[] body = new byte[length];
            in.readFully(body);
            String json = new String(body, StandardCharsets.UTF_8);
            JSONObject request = JSON.parseObject(json);
            String sid = request.getString("Sid");
            String sign = new String(head, 7, 16, StandardCharsets.US_ASCII);
            if (sign.equals(signature(json, head, TTS_SALT)) && request.getIntValue("ReqNum") == 6) {
                heads.add(request);
                JSONObject answer = new JSONObject();
                answer.put("Sid", sid);
                answer.put("AudioContent", Base64.getEncoder().encodeToString(Mpeg.speech(request.getString("Query"))));
                reply(out, 0, answer);
                return;
            }
            if (!sign.equals(signature(json, head, ASR_SALT))) {
                reply(out, 401, error(sid, "bad signature"));
                return;
            }
            heads.add(request);
            int audioBytes = readAudio(in);
            reply(out, 0, answer(request, audioBytes));
        } catch (Exception ignored) {
            // the client went away
        }
    }

    /** Reads audio up to the end marker; the number of audio bytes (marker not counted). */
    private static int readAudio(DataInputStream in) throws IOException {
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (true) {
            int n = in.read(buf);
            if (n < 0) break;
            audio.write(buf, 0, n);
            byte[] all = audio.toByteArray();
            if (endsWithMarker(all)) return all.length - END.length;
        }
        return audio.size();
    }

    private static boolean endsWithMarker(byte[] all) {
        if (all.length < END.length) return false;
        for (int i = 0; i < END.length; i++) {
            if (all[all.length - END.length + i] != END[i]) return false;
        }
        return true;
    }

    /** The signature the app's Header puts in bytes 7-22 for this JSON, head and salt. */
    public static String signature(String json, byte[] head, String salt) throws Exception {
        int chars = (head[5] & 0xff) | (head[6] & 0xff) << 8;
        chars = Math.max(1, Math.min(chars, json.length()));
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((json.substring(0, chars) + salt).getBytes(Charset.defaultCharset()));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b & 0xff));
        return hex.substring(9, 25);
    }

    /** The reply to a whole utterance of audioBytes bytes under this head JSON. */
    public static JSONObject answer(JSONObject request, int audioBytes) {
        JSONObject asrLang = request.getJSONObject("AsrLang");
        JSONObject mtLang = request.getJSONObject("MtLang");
        String a = asrLang == null ? "zh-cn" : asrLang.getString("a");
        String b = asrLang == null ? null : asrLang.getString("b");
        String from = a == null ? "zh" : a.split("-")[0];
        String to = b != null ? b.split("-")[0] : (mtLang == null ? from : mtLang.getString("target"));
        String text = Recognizer.recognize(from, audioBytes);
        JSONObject answer = new JSONObject();
        answer.put("Sid", request.getString("Sid"));
        answer.put("AsrText", text);
        answer.put("SrcLang", from);
        // ReqNum 1: the app translates through its own MT ("jicheng"), so only the text comes back
        if (request.getIntValue("ReqNum") != 1) {
            String mt = Recognizer.translate(text, from, to);
            answer.put("MtText", mt);
            answer.put("AudioContent", Base64.getEncoder().encodeToString(Mpeg.speech(mt)));
        }
        return answer;
    }

    private static JSONObject error(String sid, String message) {
        JSONObject o = new JSONObject();
        o.put("Sid", sid);
        o.put("error", message);
        return o;
    }

    private void reply(OutputStream out, int errno, JSONObject body) throws IOException {
        answers.add(body);
        byte[] json = body.toJSONString().getBytes(StandardCharsets.UTF_8);
        byte[] head = new byte[16];
        head[1] = (byte) errno;
        head[2] = (byte) (errno >> 8);
        for (int i = 0; i < 4; i++) head[3 + i] = (byte) (json.length >> (8 * i));
        out.write(head);
        out.write(json);
        out.flush();
    }
}
