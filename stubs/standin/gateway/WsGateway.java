/*
 * Stand-in for the speech cloud's WebSocket recognition gateway ("orion"; no such server is
 * reachable from here). Plain ws:// on 127.0.0.1, the protocol as the app's WSClient / WSSEngine
 * speak it: upgrade with "Authorization: Bearer <orion_param.wss.token>" (101, else 401); a text
 * head frame {sid, pid, devid, protocol, lang, audio_type, decoder_param?, mt?}; binary audio
 * frames; the text "asr end" (sent three times). On the first "asr end" it answers with one text
 * frame, a ResultBean as ResultParser reads it, computed from the audio received (Recognizer):
 *  - protocol "0" (word look-up): asr_param{sid, err_no 0, status 3, pkg_type "decoder",
 *    end_flag 1, idx 1, lang}, asr_content{nbest[word]};
 *  - decoder_param (pronunciation): the same with the decoder_param's text;
 *  - otherwise (translation): pkg_type "translate", the word in the first language of mt.range,
 *    mt_result "{trans_nbest, from_type: id, to_type: id}" and tts_param{tts_body: base64 MPEG
 *    audio (Mpeg), tts_idx 1}.
 */
package standin.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Locale;

public final class WsGateway extends Gateway {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final String token;

    /** Listens on 127.0.0.1 (port 0 = any free port); token is the Bearer token it accepts. */
    public WsGateway(int port, String token) throws IOException {
        super(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        this.token = token;
        listen();
    }

    @Override
    void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String key = null;
            String auth = null;
            String line = readLine(in);
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String name = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (name.equals("sec-websocket-key")) key = value;
                if (name.equals("authorization")) auth = value;
            }
            if (key == null || (token != null && !("Bearer " + token).equals(auth))) {
                out.write(("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            session(in, out);
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private void session(DataInputStream in, OutputStream out) throws IOException {
        JSONObject head = null;
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        boolean answered = false;
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        int messageOp = 0;
        while (true) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            boolean fin = (b0 & 0x80) != 0;
            int op = b0 & 0x0f;
            long len = b1 & 0x7f;
            if (len == 126) len = in.readUnsignedShort();
            else if (len == 127) len = in.readLong();
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0) in.readFully(mask);
            byte[] payload = new byte[(int) len];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i & 3];
            if (op == 8) {
                send(out, 8, payload.length >= 2 ? new byte[]{payload[0], payload[1]} : new byte[0]);
                return;
            } else if (op == 9) {
                send(out, 10, payload);
                continue;
            } else if (op == 10) {
                continue;
            }
            if (op != 0) messageOp = op;
            message.write(payload);
            if (!fin) continue;
            byte[] data = message.toByteArray();
            message.reset();
            if (messageOp == 2) {
                audio.write(data);
            } else if (messageOp == 1) {
                String text = new String(data, StandardCharsets.UTF_8);
                if (text.equals("asr end")) {
                    if (!answered && head != null) {
                        answered = true;
                        JSONObject answer = answer(head, audio.size());
                        answers.add(answer);
                        send(out, 1, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
                    }
                } else if (head == null) {
                    head = JSON.parseObject(text);
                    heads.add(head);
                }
            }
        }
    }

    /** The reply to a whole utterance of audioBytes bytes under this head (see the file comment). */
    public static JSONObject answer(JSONObject head, int audioBytes) {
        String sid = head.getString("sid");
        JSONObject asrParam = new JSONObject();
        asrParam.put("sid", sid);
        asrParam.put("err_no", 0);
        asrParam.put("status", 3);
        asrParam.put("end_flag", 1);
        asrParam.put("idx", 1);
        JSONObject reply = new JSONObject();
        String text;
        String decoder = head.getString("decoder_param");
        JSONObject range = head.getString("mt") == null ? null : JSON.parseObject(head.getString("mt"));
        JSONArray ids = range == null ? null : range.getJSONArray("range");
        int from = ids != null && ids.size() > 0 ? ids.getIntValue(0) : head.getIntValue("lang");
        int to = ids != null && ids.size() > 1 ? ids.getIntValue(1) : from;
        if (decoder != null && decoder.startsWith("{")) {
            asrParam.put("pkg_type", "decoder");
            String expected = JSON.parseObject(decoder).getString("text");
            text = expected != null ? expected : Recognizer.recognize("en", audioBytes);
        } else if ("0".equals(head.getString("protocol"))) {
            asrParam.put("pkg_type", "decoder");
            int lang = head.getIntValue("lang") > 0 ? head.getIntValue("lang") : from;
            text = Recognizer.recognize(Recognizer.code(lang), audioBytes);
            from = lang;
        } else {
            asrParam.put("pkg_type", "translate");
            text = Recognizer.recognize(Recognizer.code(from), audioBytes);
            String mt = Recognizer.translate(text, Recognizer.code(from), Recognizer.code(to));
            JSONObject mtResult = new JSONObject();
            mtResult.put("trans_nbest", mt);
            mtResult.put("from_type", from);
            mtResult.put("to_type", to);
            reply.put("mt_result", mtResult.toJSONString());
            JSONObject tts = new JSONObject();
            tts.put("tts_body", Base64.getEncoder().encodeToString(Mpeg.speech(mt)));
            tts.put("tts_idx", 1);
            tts.put("err_no", 0);
            reply.put("tts_param", tts);
        }
        asrParam.put("lang", from);
        JSONObject content = new JSONObject();
        JSONArray nbest = new JSONArray();
        nbest.add(text);
        content.put("nbest", nbest);
        reply.put("asr_param", asrParam);
        reply.put("asr_content", content);
        return reply;
    }

    private static void send(OutputStream out, int op, byte[] payload) throws IOException {
        synchronized (out) {
            out.write(0x80 | op);
            if (payload.length < 126) {
                out.write(payload.length);
            } else if (payload.length < 65536) {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xff);
            } else {
                out.write(127);
                for (int i = 7; i >= 0; i--) out.write((int) ((long) payload.length >> (8 * i)) & 0xff);
            }
            out.write(payload);
            out.flush();
        }
    }

    private static String readLine(DataInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') sb.append((char) c);
        }
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }
}
