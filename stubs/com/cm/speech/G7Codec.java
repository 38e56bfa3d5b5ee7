package com.cm.speech;

/**
 * Stand-in for the native G.722.1 codec library of the speech SDK (a JNI .so, not served by any
 * registry; no Java port is served either): only the members the app calls. It is NOT G.722.1:
 * it is a small codec of this project with the same frame sizes, used by the app and by the
 * device stand-in alike, so all audio the device gets or sends is in this one format.
 * One frame = 20 ms = 320 samples (640 PCM bytes, 16 kHz mono 16-bit little-endian) = 40 bytes:
 * the 320 samples are averaged down to 75 (about 3.75 kHz); byte 0-1 hold the first of them
 * (int16 LE), byte 2 the IMA ADPCM step index, bytes 3-39 the other 74 as 4-bit IMA ADPCM
 * codes (low nibble first). Every frame stands alone (no state between frames). Decoding
 * interpolates the 75 samples back to 320 (Catmull-Rom).
 * Both calls take whole frames (as many as fit in in and out) and return 0, or -1 when not even
 * one frame fits.
 */
public class G7Codec {
    public static final int CODED_FRAME = 40;
    public static final int PCM_FRAME = 640;
    static final int SAMPLES = PCM_FRAME / 2;
    static final int LOW = 75;

    static final int[] STEPS = {7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37,
            41, 45, 50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253,
            279, 307, 337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282,
            1411, 1552, 1707, 1878, 2066, 2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358,
            5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500,
            20350, 22385, 24623, 27086, 29794, 32767};
    static final int[] INDEX_ADJUST = {-1, -1, -1, -1, 2, 4, 6, 8};

    /** Decodes whole frames of in[0..inLen) into out (640 bytes a frame); 0, or -1. */
    public int acodecDecode(byte[] in, int inLen, byte[] out, int outLen) {
        int frames = Math.min(Math.min(inLen, in.length) / CODED_FRAME, Math.min(outLen, out.length) / PCM_FRAME);
        if (frames <= 0) {
            return -1;
        }
        for (int f = 0; f < frames; f++) {
            decodeFrame(in, f * CODED_FRAME, out, f * PCM_FRAME);
        }
        return 0;
    }

    /** Encodes whole frames of PCM in[0..inLen) into out (40 bytes a frame); 0, or -1. */
    public int acodecEncode(byte[] in, int inLen, byte[] out, int outLen) {
        int frames = Math.min(Math.min(inLen, in.length) / PCM_FRAME, Math.min(outLen, out.length) / CODED_FRAME);
        if (frames <= 0) {
            return -1;
        }
        for (int f = 0; f < frames; f++) {
            encodeFrame(in, f * PCM_FRAME, out, f * CODED_FRAME);
        }
        return 0;
    }

    static void encodeFrame(byte[] in, int inOff, byte[] out, int outOff) {
        int[] low = new int[LOW];
        for (int j = 0; j < LOW; j++) {
            int from = j * SAMPLES / LOW;
            int to = (j + 1) * SAMPLES / LOW;
            long sum = 0;
            for (int i = from; i < to; i++) {
                sum += (short) ((in[inOff + 2 * i] & 0xff) | (in[inOff + 2 * i + 1] << 8));
            }
            low[j] = (int) (sum / (to - from));
        }
        int predicted = low[0];
        int index = initialIndex(low);
        out[outOff] = (byte) predicted;
        out[outOff + 1] = (byte) (predicted >> 8);
        out[outOff + 2] = (byte) index;
        for (int j = 1; j < LOW; j++) {
            int step = STEPS[index];
            int diff = low[j] - predicted;
            int code = 0;
            if (diff < 0) {
                code = 8;
                diff = -diff;
            }
            int delta = step >> 3;
            if (diff >= step) {
                code |= 4;
                diff -= step;
                delta += step;
            }
            if (diff >= step >> 1) {
                code |= 2;
                diff -= step >> 1;
                delta += step >> 1;
            }
            if (diff >= step >> 2) {
                code |= 1;
                delta += step >> 2;
            }
            predicted = clamp((code & 8) != 0 ? predicted - delta : predicted + delta);
            index = Math.max(0, Math.min(88, index + INDEX_ADJUST[code & 7]));
            int at = outOff + 3 + (j - 1) / 2;
            if ((j - 1) % 2 == 0) {
                out[at] = (byte) code;
            } else {
                out[at] = (byte) (out[at] | (code << 4));
            }
        }
    }

    static void decodeFrame(byte[] in, int inOff, byte[] out, int outOff) {
        int[] low = new int[LOW];
        int predicted = (short) ((in[inOff] & 0xff) | (in[inOff + 1] << 8));
        int index = Math.max(0, Math.min(88, in[inOff + 2] & 0xff));
        low[0] = predicted;
        for (int j = 1; j < LOW; j++) {
            int b = in[inOff + 3 + (j - 1) / 2] & 0xff;
            int code = (j - 1) % 2 == 0 ? b & 0x0f : b >> 4;
            int step = STEPS[index];
            int delta = step >> 3;
            if ((code & 4) != 0) {
                delta += step;
            }
            if ((code & 2) != 0) {
                delta += step >> 1;
            }
            if ((code & 1) != 0) {
                delta += step >> 2;
            }
            predicted = clamp((code & 8) != 0 ? predicted - delta : predicted + delta);
            index = Math.max(0, Math.min(88, index + INDEX_ADJUST[code & 7]));
            low[j] = predicted;
        }
        // sample j of low stands for the middle of its span: (j + 0.5) * SAMPLES / LOW;
        // Catmull-Rom interpolation between them, the ends held
        for (int i = 0; i < SAMPLES; i++) {
            double pos = Math.max(0, Math.min(LOW - 1, (i + 0.5) * LOW / SAMPLES - 0.5));
            int a = Math.min((int) pos, LOW - 2);
            double t = pos - a;
            int p0 = low[Math.max(0, a - 1)];
            int p1 = low[a];
            int p2 = low[a + 1];
            int p3 = low[Math.min(LOW - 1, a + 2)];
            double v = p1 + 0.5 * t * (p2 - p0 + t * (2 * p0 - 5 * p1 + 4 * p2 - p3 + t * (3 * (p1 - p2) + p3 - p0)));
            int s = clamp((int) Math.round(v));
            out[outOff + 2 * i] = (byte) s;
            out[outOff + 2 * i + 1] = (byte) (s >> 8);
        }
    }

    /** The step index whose step is closest to the frame's typical sample-to-sample change. */
    static int initialIndex(int[] low) {
        long sum = 0;
        for (int j = 1; j < low.length; j++) {
            sum += Math.abs(low[j] - low[j - 1]);
        }
        int mean = (int) (sum / (low.length - 1));
        int index = 0;
        while (index < 88 && STEPS[index] < mean) {
            index++;
        }
        return index;
    }

    static int clamp(int v) {
        return Math.max(-32768, Math.min(32767, v));
    }
}
