package com.cm.speech;

/**
 * Stand-in for the native G.722.1 codec library of the speech SDK (a JNI .so, not served by any
 * registry): only the members the app calls. The native code cannot be had, so no frame is
 * coded: each call leaves the output untouched and returns -1 ("codec not available").
 * Frames: 40 coded bytes = 640 PCM bytes (20 ms, 16 kHz, 16-bit mono).
 */
public class G7Codec {
    public static final int CODED_FRAME = 40;
    public static final int PCM_FRAME = 640;

    /** Decodes in[0..inLen) into out; bytes written, or -1. */
    public int acodecDecode(byte[] in, int inLen, byte[] out, int outLen) {
        return -1;
    }

    /** Encodes PCM in[0..inLen) into out; bytes written, or -1. */
    public int acodecEncode(byte[] in, int inLen, byte[] out, int outLen) {
        return -1;
    }
}
