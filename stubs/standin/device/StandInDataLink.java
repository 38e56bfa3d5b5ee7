/*
 * Stand-in for the translator device (not rebuilt hardware): its V2 data channel. Takes the app's
 * data frames ([index, sid<<4 | type<<2 | flag] + data), puts each session back together, acks
 * each burst as the app's ack parser reads it ([0x04, sid<<4, index, len, mask...]; len 0 = all
 * received), and streams speech to the app the way the app's receive side reads it.
 */
package standin.device;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;

public class StandInDataLink {
    static final int AUDIO = 0, TEXT = 1, JSON = 2, FILE = 3;
    static final int BEGIN = 0, END = 2, TRANSFORM = 3;

    final StandInDevice device;
    final Map<Integer, Session> sessions = new HashMap<>();
    boolean ackScheduled;
    /** Test switch: the next data frame with this index is lost once (the ack's mask shows it). */
    public int loseIndex = -1;
    byte[] speech;          // speech waiting for the app's [0x08, 0]
    public int packetSize = 240;

    StandInDataLink(StandInDevice device) {
        this.device = device;
    }

    static class Session {
        int sid, type;
        int next;                 // first absolute index not yet received in order
        int ackFrom;              // first absolute index not yet acked
        int max = -1;             // highest absolute index received
        int end = -1;             // absolute index of the End frame
        final TreeMap<Integer, byte[]> held = new TreeMap<>();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] ext;
        boolean done;
    }

    void clear() {
        sessions.clear();
        ackScheduled = false;
    }

    void onFrame(byte[] f) {
        if (f.length < 2) return;
        int idx = f[0] & 0xFF;
        if (idx == loseIndex) {
            loseIndex = -1;
            return;
        }
        int sid = (f[1] >> 4) & 0xF, type = (f[1] >> 2) & 3, flag = f[1] & 3;
        Session s = sessions.get(sid);
        if (s == null || s.done || (idx == 0 && flag != TRANSFORM && s.next > 0)) {
            s = new Session();
            s.sid = sid;
            s.type = type;
            sessions.put(sid, s);
        }
        int abs = s.next + ((idx - (s.next & 0xFF)) & 0xFF);
        if (abs >= s.next && !s.held.containsKey(abs)) {
            s.held.put(abs, Arrays.copyOfRange(f, 2, f.length));
        }
        if (flag == END) s.end = abs;
        s.max = Math.max(s.max, abs);
        while (s.held.containsKey(s.next)) {
            byte[] d = s.held.remove(s.next);
            if (s.type == AUDIO && s.next == 0) {
                s.ext = d;                       // 16-byte session UUID before the audio
            } else {
                s.body.write(d, 0, d.length);
            }
            s.next++;
        }
        if (s.end >= 0 && s.next > s.end && !s.done) {
            s.done = true;
            complete(s);
        }
        if (!ackScheduled) {                     // ack once the app's burst is over
            ackScheduled = true;
            device.handler.post(this::ack);
        }
    }

    void ack() {
        ackScheduled = false;
        for (Session s : sessions.values()) {
            if (s.max < s.ackFrom) continue;
            int from = s.ackFrom, len = s.max - from + 1;
            boolean missing = false;
            byte[] mask = new byte[(len + 7) / 8];
            for (int i = 0; i < len; i++) {
                int abs = from + i;
                if (abs < s.next || s.held.containsKey(abs)) {
                    mask[i / 8] |= (byte) (1 << (i % 8));
                } else {
                    missing = true;
                }
            }
            byte[] a;
            if (!missing) {
                a = new byte[]{0x04, (byte) (s.sid << 4), (byte) ((s.max + 1) & 0xFF), 0};
                s.ackFrom = s.max + 1;
            } else {
                a = new byte[4 + mask.length];
                a[0] = 0x04;
                a[1] = (byte) (s.sid << 4);
                a[2] = (byte) (from & 0xFF);
                a[3] = (byte) len;
                System.arraycopy(mask, 0, a, 4, mask.length);
            }
            device.notifyCmd(a);
        }
    }

    void complete(Session s) {
        byte[] b = s.body.toByteArray();
        switch (s.type) {
            case TEXT:
                device.texts.add(new String(b, StandardCharsets.UTF_8).trim());
                break;
            case JSON:
                device.onJson(new String(b, StandardCharsets.UTF_8).trim());
                break;
            case FILE:
                onFile(b);
                break;
            default:
                device.audioIds.add(s.ext);
                device.audios.add(b);
                break;
        }
    }

    /** 380-byte header "name=<n> md5=<md5 of the rest>", then the file. */
    void onFile(byte[] b) {
        if (b.length < 380) return;
        String header = StandInDevice.cString(b, 0);
        byte[] file = Arrays.copyOfRange(b, 380, b.length);
        int at = header.indexOf("md5=");
        String md5 = at < 0 ? "" : header.substring(at + 4).trim();
        if (!md5.equalsIgnoreCase(md5Hex(file))) return;      // broken file: keep the old one
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(file))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            org.json.JSONObject o = new org.json.JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            // The file names the md5 of the language list it came from; the device reports
            // the md5 of that text back when asked (0x30).
            device.onLanguageFile(md5Hex(o.optString("download_path", "").getBytes(StandardCharsets.UTF_8)), file);
        } catch (IOException | org.json.JSONException e) {
            device.onLanguageFile(md5Hex(file), file);
        }
    }

    // ---- speech from the device ----

    /** Talk key: [0x09, 1]; the audio streams once the app answers [0x08, 0]. */
    void startSpeech(String uuid, String from, String to, int type, String key, byte[] audio) {
        String info = "{\"uuid\":\"" + uuid + "\",\"from\":\"" + from + "\",\"to\":\"" + to
                + "\",\"type\":" + type + ",\"key\":\"" + key + "\"}";
        byte[] head = new byte[360];
        Arrays.fill(head, (byte) ' ');
        byte[] j = info.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(j, 0, head, 1, Math.min(j.length, 359));
        speech = new byte[head.length + audio.length];
        System.arraycopy(head, 0, speech, 0, head.length);
        System.arraycopy(audio, 0, speech, head.length, audio.length);
        device.notifyCmd(new byte[]{0x09, 0x01});
    }

    void stopSpeech() {
        speech = null;
    }

    void streamSpeech() {
        byte[] s = speech;
        speech = null;
        if (s == null) return;
        int count = (s.length + packetSize - 1) / packetSize;
        for (int i = 0; i < count; i++) {
            int from = i * packetSize, n = Math.min(packetSize, s.length - from);
            int flag = i == count - 1 ? END : (i == 0 ? BEGIN : TRANSFORM);
            byte[] p = new byte[n + 1];
            p[0] = (byte) (flag | (i & 3) << 2 | (1 << 4));
            System.arraycopy(s, from, p, 1, n);
            device.notifyOn(StandInDevice.DATA_NOTIFY, p);
        }
        device.awaited = "n=t,v=1";
    }

    static String md5Hex(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x & 0xFF));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
