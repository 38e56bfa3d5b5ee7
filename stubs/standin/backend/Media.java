/*
 * Stand-in for the app's backend (no such server is reachable from here): media the local test
 * server makes itself: PNG images (a tiny encoder over java.util.zip), WAV/PCM tones whose length
 * follows the text, and zip packs.
 */
package standin.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {
    static final int SAMPLE_RATE = 16000;

    private Media() {
    }

    /** An RGB PNG: a block of the given colour with a lighter diagonal band. */
    static byte[] png(int width, int height, int rgb) {
        int r = (rgb >> 16) & 0xff;
        int g = (rgb >> 8) & 0xff;
        int b = rgb & 0xff;
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < width; x++) {
                boolean band = Math.abs(x * height - y * width) < width * height / 8;
                raw[i++] = (byte) (band ? (r + 255) / 2 : r);
                raw[i++] = (byte) (band ? (g + 255) / 2 : g);
                raw[i++] = (byte) (band ? (b + 255) / 2 : b);
            }
        }
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, width);
        putInt(ihdr, 4, height);
        ihdr[8] = 8;  // bit depth
        ihdr[9] = 2;  // colour type: RGB
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    /** Milliseconds of speech for a text: 300 ms plus 150 ms a character, at most 15 s. */
    static int speechMillis(String text) {
        int n = text == null ? 0 : text.codePointCount(0, text.length());
        return Math.min(15000, 300 + 150 * n);
    }

    /**
     * 16 kHz mono 16-bit little-endian PCM: one short tone a character (pitch from the character),
     * with small gaps, so the sound follows the text.
     */
    static byte[] pcm(String text) {
        int total = SAMPLE_RATE * speechMillis(text) / 1000;
        byte[] out = new byte[total * 2];
        int[] cps = text == null || text.isEmpty() ? new int[]{'a'} : text.codePoints().toArray();
        int lead = SAMPLE_RATE * 150 / 1000;
        int per = Math.max(1, (total - lead) / cps.length);
        for (int s = 0; s < total; s++) {
            double v = 0;
            if (s >= lead) {
                int k = Math.min(cps.length - 1, (s - lead) / per);
                int inTone = (s - lead) - k * per;
                int toneLen = per * 4 / 5;
                if (inTone < toneLen) {
                    double freq = 300 + (cps[k] % 40) * 12;
                    double env = Math.min(1.0, Math.min(inTone, toneLen - inTone) / (SAMPLE_RATE * 0.01));
                    v = Math.sin(2 * Math.PI * freq * s / SAMPLE_RATE) * env * 0.4;
                }
            }
            short x = (short) (v * Short.MAX_VALUE);
            out[2 * s] = (byte) x;
            out[2 * s + 1] = (byte) (x >> 8);
        }
        return out;
    }

    static byte[] wav(String text) {
        byte[] pcm = pcm(text);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeLe(out, 36 + pcm.length, 4);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeLe(out, 16, 4);
        writeLe(out, 1, 2);              // PCM
        writeLe(out, 1, 2);              // mono
        writeLe(out, SAMPLE_RATE, 4);
        writeLe(out, SAMPLE_RATE * 2, 4);
        writeLe(out, 2, 2);
        writeLe(out, 16, 2);
        writeAscii(out, "data");
        writeLe(out, pcm.length, 4);
        out.write(pcm, 0, pcm.length);
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeLe(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((v >>> (8 * i)) & 0xff);
        }
    }

    /** A zip of the given entries, with fixed entry times so the same input gives the same MD5. */
    static byte[] zip(Map<String, byte[]> entries) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                ZipEntry entry = new ZipEntry(e.getKey());
                entry.setTime(1_600_000_000_000L);
                zip.putNextEntry(entry);
                zip.write(e.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
