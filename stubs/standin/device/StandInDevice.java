/*
 * Stand-in for the translator device (not rebuilt hardware): a small model of the device that
 * answers the protocol as the app's own code defines it (its command handlers, its V2 data
 * frames and acks, its V1 SUOTA steps). It sits behind RxAndroidBle's interfaces
 * (StandInBleClient / StandInBleDevice / StandInBleConnection) and answers from state it keeps.
 * The app uses it only when the system property spark.device=standin is set.
 */
package standin.device;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class StandInDevice {

    /** GATT roles as the app's code uses them. */
    public static final UUID CMD_WRITE = uuid("ff01");
    public static final UUID CMD_NOTIFY = uuid("ff02");
    public static final UUID DATA_WRITE = uuid("ff11");
    public static final UUID DATA_NOTIFY = uuid("ff12");
    public static final UUID BATTERY_LEVEL = uuid("2a19");

    private static StandInDevice instance = new StandInDevice();

    public static StandInDevice get() {
        return instance;
    }

    /** A fresh device with factory state (for tests). */
    public static StandInDevice reset() {
        if (instance.connection != null) {
            instance.connection.close(null);
        }
        instance = new StandInDevice();
        return instance;
    }

    public static UUID uuid(String shortId) {
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    // ---- state the device keeps ----
    public String mac = "5A:4E:00:00:00:01";
    public String name = "SparkTranslator";
    public int versionCode = 0x05;          // 0x05 = V2, 0x04 = V1 (last byte of the advertised name)
    public int rssi = -50;
    public boolean reachable = true;
    public byte[] bindKey = new byte[16];   // the key the device accepts (16 zero bytes)
    public String sn = "SPK20240001";
    public String firmVersion = "1.0.0";
    public String resVersion = "1.0.0";
    public int volume = 2;                   // 0..4
    public int sleepSeconds = 180;
    public int lite = 0;                     // 0 = open, 1 = close
    public int charging = 0;                 // 0 none, 1 charging, 2 full
    public int battery = 80;
    public int speedCode = 1;
    public boolean registered = true;        // setup (0x31 "n=r") already done on this device
    public boolean setupStarted = false;
    public boolean languageOutdated = false; // test switch: device holds an older language file
    public String languageMd5;               // md5 text the device reports for its language file
    public String languages = "";
    public String mode = "translator";       // translator / study / record
    public boolean paused;
    public String imageVersion;              // version a V1 image carries (set by the test serving it)
    public boolean bound;

    // ---- what the device has received ----
    public final List<byte[]> commands = new ArrayList<>();
    public final List<String> texts = new ArrayList<>();
    public final List<String> jsons = new ArrayList<>();
    public final List<byte[]> audios = new ArrayList<>();
    public final List<byte[]> audioIds = new ArrayList<>();   // the session UUID sent before each audio
    public byte[] languageFile;

    byte[] failPrefix;
    final Handler handler = new Handler(Looper.getMainLooper());
    StandInBleConnection connection;
    final StandInDataLink link = new StandInDataLink(this);
    final StandInSuota suota = new StandInSuota(this);
    /** Answer to the next 0x31 notice without text: what the device waits for last (file start, speech end). */
    String awaited;

    public String advertisedName() {
        return name + (char) versionCode;
    }

    public boolean isConnected() {
        return connection != null && connection.open;
    }

    public StandInBleConnection getConnection() {
        return connection;
    }

    // ---- test controls ----

    /** Drops the radio link (as when the device goes out of range); it stays reachable. */
    public void dropLink() {
        if (connection != null) {
            connection.close(new com.polidea.rxandroidble2.exceptions.BleDisconnectedException(mac, 8));
        }
    }

    /** The next data frame with this index (0..255) is lost once; the device's ack asks for it again. */
    public void loseDataFrame(int index) {
        link.loseIndex = index;
    }

    /** The next write that starts with these bytes fails once, as a GATT write error does. */
    public void failWrite(byte... prefix) {
        failPrefix = prefix;
    }

    boolean failsWrite(byte[] value) {
        if (failPrefix == null || value.length < failPrefix.length
                || !Arrays.equals(failPrefix, Arrays.copyOf(value, failPrefix.length))) {
            return false;
        }
        failPrefix = null;
        return true;
    }

    /** Battery level changes: the device notifies it on 2A19. */
    public void setBattery(int level) {
        battery = level;
        notifyOn(BATTERY_LEVEL, new byte[]{(byte) level});
    }

    /** The user presses the talk key and speaks: see StandInDataLink.startSpeech. */
    public void speak(String sessionUuid, String from, String to, int type, String key, byte[] audio) {
        link.startSpeech(sessionUuid, from, to, type, key, audio);
    }

    /** The device asks for a replay of an earlier session ([0x09, 3, id...]). */
    public void askReplay(byte[] sessionId) {
        byte[] b = new byte[sessionId.length + 2];
        b[0] = 0x09;
        b[1] = 0x03;
        System.arraycopy(sessionId, 0, b, 2, sessionId.length);
        notifyCmd(b);
    }

    /** Device-side events that need no request: keep-alive, playback control, record push. */
    public void sendEvent(int opcode, int sub) {
        notifyCmd(new byte[]{(byte) opcode, (byte) sub});
    }

    // ---- radio side ----

    void notifyCmd(byte[] reply) {
        notifyOn(CMD_NOTIFY, reply);
    }

    void notifyOn(UUID uuid, byte[] value) {
        handler.post(() -> {
            if (connection != null) {
                connection.emit(uuid, value);
            }
        });
    }

    void onConnected(StandInBleConnection c) {
        connection = c;
        bound = false;
        link.clear();
    }

    void onWrite(UUID uuid, byte[] value) {
        if (CMD_WRITE.equals(uuid)) {
            onCommand(value);
        } else if (DATA_WRITE.equals(uuid)) {
            link.onFrame(value);
        } else {
            suota.onWrite(uuid, value);
        }
    }

    byte[] onRead(UUID uuid) {
        if (BATTERY_LEVEL.equals(uuid)) {
            return new byte[]{(byte) battery};
        }
        throw new IllegalArgumentException("no readable characteristic " + uuid);
    }

    /** One command write: [opcode, payload...]. Replies use the opcodes the app's handlers register. */
    void onCommand(byte[] c) {
        commands.add(c);
        if (c.length == 0) {
            return;
        }
        int op = c[0] & 0xFF;
        switch (op) {
            case 0x0D: // bind code: 16 key bytes, then 0 or 3
                bound = c.length >= 17 && Arrays.equals(Arrays.copyOfRange(c, 1, 17), bindKey);
                notifyCmd(new byte[]{0x0C, (byte) (bound ? 1 : 0)});
                break;
            case 0x18: // from-system flags: no answer
                break;
            case 0x20: // transfer speed
                if (c.length > 1) speedCode = c[1];
                notifyCmd(new byte[]{0x20, (byte) speedCode});
                break;
            case 0x0F:
                notifyCmd(text(0x0F, sn));
                break;
            case 0x11:
                notifyCmd(text(0x11, firmVersion));
                break;
            case 0x12:
                notifyCmd(text(0x12, resVersion));
                break;
            case 0x03: // volume: get [3], set [3, v]
                if (c.length > 1) volume = Math.max(0, Math.min(4, c[1]));
                notifyCmd(new byte[]{0x01, (byte) volume});
                break;
            case 0x04: // sleep: get [4], set [4, secs LE32]
                if (c.length >= 5) {
                    sleepSeconds = (c[1] & 0xFF) | (c[2] & 0xFF) << 8 | (c[3] & 0xFF) << 16 | (c[4] & 0xFF) << 24;
                }
                notifyCmd(new byte[]{0x02, (byte) sleepSeconds});
                break;
            case 0x16: // lite: get [0x16], set [0x16, 0 open / 1 close]
                if (c.length > 1) lite = c[1];
                notifyCmd(new byte[]{0x16, (byte) lite});
                break;
            case 0x15: { // rename, name padded to 28
                String n = cString(c, 1);
                boolean ok = !n.isEmpty();
                if (ok) name = n;
                notifyCmd(new byte[]{0x15, (byte) (ok ? 1 : 0)});
                break;
            }
            case 0x21:
                notifyCmd(text(0x21, name));
                break;
            case 0x25:
                notifyCmd(new byte[]{0x25, (byte) charging});
                break;
            case 0x26: // stop sending data
                link.stopSpeech();
                notifyCmd(new byte[]{0x26, 1});
                break;
            case 0x27: // device info from an offset, in pieces of 16
                devInfo(c.length > 1 ? c[1] & 0xFF : 0);
                break;
            case 0x30: { // md5 of the language file
                String md5 = languageMd5 == null || languageOutdated ? "" : languageMd5;
                if (md5.isEmpty()) awaited = "n=r,v=2";
                notifyCmd(text(0x30, "v=" + md5));
                break;
            }
            case 0x31:
                notice(cString(c, 1));
                break;
            case 0x33:
                study(c);
                break;
            case 0x14:
                record(c);
                break;
            case 0x35:
                notifyCmd(new byte[]{0x35, c.length > 1 ? c[1] : 0});
                break;
            case 0x08: // the app accepts speech: stream it
                link.streamSpeech();
                break;
            default:
                break;
        }
    }

    /** 0x31 notices. The setup notices arrive without text; the device answers from its own state. */
    void notice(String text) {
        String reply;
        if (!text.isEmpty()) {           // languages to use: "<one><two>"
            languages = text;
            reply = "n=l,v=1";
        } else if (awaited != null) {    // file start, or the app confirming the last speech packet
            reply = awaited;
            awaited = null;
        } else if (registered) {
            reply = "n=r,v=0";
        } else if (!setupStarted) {
            setupStarted = true;
            reply = "n=r,v=1";
        } else {
            registered = true;
            reply = "n=r,v=0";
        }
        notifyCmd(text(0x31, reply));
    }

    void study(byte[] c) {
        int sub = c.length > 1 ? c[1] : 0;
        if (sub == 3) mode = "study";
        if (sub == 4) mode = "translator";
        if (sub == 5) paused = c.length > 2 && c[2] == 1;
        if (sub != 0) notifyCmd(new byte[]{0x33, (byte) sub});
    }

    void record(byte[] c) {
        if (c.length < 2) return;
        int sub = c[1];
        if (sub == 3) mode = "record";
        if (sub == 4) mode = "translator";
        notifyCmd(new byte[]{0x14, (byte) sub});
    }

    void devInfo(int offset) {
        byte[] all = ("{\"name\":\"" + name + "\",\"sn\":\"" + sn + "\",\"firm\":\"" + firmVersion
                + "\",\"res\":\"" + resVersion + "\",\"battery\":" + battery + "}").getBytes(StandardCharsets.UTF_8);
        int n = Math.max(0, Math.min(16, all.length - offset));
        boolean last = offset + n >= all.length;
        byte[] r = new byte[3 + n];
        r[0] = 0x27;
        r[1] = (byte) (last ? 1 : 0);
        r[2] = (byte) n;
        System.arraycopy(all, offset, r, 3, n);
        notifyCmd(r);
    }

    /** A completed JSON message on the data channel (upgrade, study screens, setup notices). */
    void onJson(String json) {
        jsons.add(json);
        try {
            org.json.JSONObject o = new org.json.JSONObject(json);
            if ("Upgrade".equals(o.optString("do"))) {
                // V2 upgrade over the device's own Wi-Fi: it fetches the named images and reboots
                // into them, after which it reports their versions.
                String kernel = o.optString("kernel", "");
                String rootfs = o.optString("rootfs", "");
                // as the app reads them: kernel is the resource image, rootfs the firmware
                if (!rootfs.isEmpty()) firmVersion = rootfs;
                if (!kernel.isEmpty()) resVersion = kernel;
            }
        } catch (org.json.JSONException ignore) {
        }
    }

    /** A completed language file ("name=language.gz md5=..." header, then the gzip). */
    void onLanguageFile(String md5Of, byte[] body) {
        languageFile = body;
        languageMd5 = md5Of;
        languageOutdated = false;
    }

    static byte[] text(int op, String s) {
        byte[] t = s.getBytes(StandardCharsets.UTF_8);
        byte[] r = new byte[t.length + 1];
        r[0] = (byte) op;
        System.arraycopy(t, 0, r, 1, t.length);
        return r;
    }

    static String cString(byte[] b, int from) {
        int end = from;
        while (end < b.length && b[end] != 0) end++;
        return new String(b, from, end - from, StandardCharsets.UTF_8).trim();
    }

    // ---- pen recording ----

    byte[] recordHead;          // info chunk of the recording waiting for the app's [0x08, 0]
    int recordFrame = -1;       // next frame number of the open recording, -1 when none is open
    int recordAsked;            // commands received before the talk-key notice went out
    boolean recordEnd;
    final java.io.ByteArrayOutputStream recordQueue = new java.io.ByteArrayOutputStream();

    /**
     * The pen records: its audio frames go to the app as one data session, opened the way speech
     * is ([0x09, 1], the app's [0x08, 0], the info chunk) and kept open across calls; end = true
     * sends what is left with the End flag.
     */
    public void recordAudio(byte[] frames, boolean end) {
        recordQueue.write(frames, 0, frames.length);
        recordEnd |= end;
        if (recordFrame < 0 && recordHead == null) {
            recordAsked = commands.size();
            link.startSpeech(UUID.randomUUID().toString().replace("-", ""), "", "", 0, "", new byte[0]);
            recordHead = link.speech;
            link.speech = null;
        }
        handler.post(this::recordFlush);
    }

    void recordFlush() {
        if (recordFrame < 0) {
            boolean accepted = false;
            for (int i = recordAsked; i < commands.size() && !accepted; i++) {
                byte[] c = commands.get(i);
                accepted = c.length > 1 && c[0] == 0x08 && c[1] == 0;
            }
            if (recordHead == null || !accepted) {
                if (recordHead != null && isConnected()) handler.postDelayed(this::recordFlush, 20);
                return;
            }
            byte[] queued = recordQueue.toByteArray();
            recordQueue.reset();
            recordQueue.write(recordHead, 0, recordHead.length);
            recordQueue.write(queued, 0, queued.length);
            recordHead = null;
            recordFrame = 0;
        }
        byte[] s = recordQueue.toByteArray();
        recordQueue.reset();
        if (s.length == 0 && !recordEnd) return;
        int size = link.packetSize, count = Math.max(1, (s.length + size - 1) / size);
        for (int i = 0; i < count; i++) {
            int from = i * size, n = Math.max(0, Math.min(size, s.length - from));
            int flag = recordEnd && i == count - 1 ? StandInDataLink.END
                    : recordFrame == 0 ? StandInDataLink.BEGIN : StandInDataLink.TRANSFORM;
            byte[] p = new byte[n + 1];
            p[0] = (byte) (flag | (recordFrame & 3) << 2 | (1 << 4));
            System.arraycopy(s, from, p, 1, n);
            notifyOn(DATA_NOTIFY, p);
            recordFrame++;
        }
        if (recordEnd) {
            recordFrame = -1;
            recordEnd = false;
        }
    }

    // ---- study ----

    /** The user picks option index (0-based) of the question on the screen with the keys: [0x34, 3, index]. */
    public void chooseOption(int index) {
        notifyCmd(new byte[]{0x34, 0x03, (byte) index});
    }
}
