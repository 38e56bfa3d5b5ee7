/*
 * Stand-in for the offline speech packs the app's backend serves (no such server is reachable
 * from here) and for the Youdao offline activation service the engines call: builds each pack's
 * zip as the app unzips it (Offline/Youdao{ASR,NMT,TTS}/model/<LANG>/... under the model folder,
 * the shared "base" pack holding Chinese and a filler model file that makes its download take
 * several ranged parts), and stands in for the offline activation (licence) service, which always
 * refuses.
 */
package standin.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

final class OfflinePacks {

    /** Words each pack's recogniser knows, one language per pack (base = Chinese). */
    static final String[] ZH = {"你好", "谢谢", "再见", "水", "朋友", "今天", "学习", "老师"};
    static final String[] EN = {"hello", "thank you", "goodbye", "water", "friend", "today", "study", "teacher"};
    static final String[] JA = {"こんにちは", "ありがとう", "さようなら", "水", "友達", "今日", "勉強", "先生"};
    static final String[] KO = {"안녕하세요", "감사합니다", "안녕히 가세요", "물", "친구", "오늘", "공부", "선생님"};
    /** Size of the base pack's filler model: larger than two download parts of the app (1.45 MB each). */
    static final int BASE_FILLER = 3_200_000;

    private OfflinePacks() {
    }

    /** The zip of pack name (base, en, ko, jp) for this version. */
    static byte[] zip(String name, String version) {
        Map<String, byte[]> e = new LinkedHashMap<>();
        switch (name) {
            case "base":
                lang(e, "ZH", ZH);
                Random random = new Random(7);
                byte[] filler = new byte[BASE_FILLER];
                random.nextBytes(filler);
                e.put("Offline/YoudaoASR/model/ZH/am.bin", filler);
                break;
            case "en":
                lang(e, "EN", EN);
                pairs(e, "c", "e", EN);
                break;
            case "ko":
                lang(e, "KO", KO);
                pairs(e, "c", "k", KO);
                break;
            case "jp":
                lang(e, "JA", JA);
                pairs(e, "c", "j", JA);
                break;
            default:
                throw new IllegalArgumentException(name);
        }
        e.put("Offline/" + name + "_" + version + ".txt", ("offline pack " + name + " " + version + "\n").getBytes(StandardCharsets.UTF_8));
        return stored(e);
    }

    /** A zip of the entries stored uncompressed with a fixed local time (no time zone), so its bytes (and MD5) never change. */
    static byte[] stored(Map<String, byte[]> entries) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry(e.getKey());
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                crc.update(e.getValue());
                entry.setMethod(java.util.zip.ZipEntry.STORED);
                entry.setSize(e.getValue().length);
                entry.setCompressedSize(e.getValue().length);
                entry.setCrc(crc.getValue());
                entry.setTimeLocal(java.time.LocalDateTime.of(2020, 9, 13, 12, 0));
                zip.putNextEntry(entry);
                zip.write(e.getValue());
                zip.closeEntry();
            }
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        return bytes.toByteArray();
    }

    private static void lang(Map<String, byte[]> e, String dir, String[] words) {
        e.put("Offline/YoudaoASR/model/" + dir + "/words.txt", utf8(String.join("\n", words) + "\n"));
        e.put("Offline/YoudaoTTS/model/" + dir + "/voice.txt", utf8("rate=16000\nbits=16\n"));
    }

    /** Chinese <-> the pack's language word lists: <from>2<to>.txt, source TAB target per line. */
    private static void pairs(Map<String, byte[]> e, String zh, String other, String[] words) {
        StringBuilder to = new StringBuilder();
        StringBuilder back = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            to.append(ZH[i]).append('\t').append(words[i]).append('\n');
            back.append(words[i]).append('\t').append(ZH[i]).append('\n');
        }
        e.put("Offline/YoudaoNMT/model/" + zh + "2" + other + ".txt", utf8(to.toString()));
        e.put("Offline/YoudaoNMT/model/" + other + "2" + zh + ".txt", utf8(back.toString()));
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Stand-in for the licence (activation) server: POST form appKey, productId, deviceId, salt,
     * sign. It always refuses: text "errorCode=901" (no licence for this app key and device).
     */
    static void activate(Http.Req r) throws IOException {
        Http.send(r.ex, 200, "text/plain; charset=utf-8", "errorCode=901".getBytes(StandardCharsets.UTF_8));
    }
}
