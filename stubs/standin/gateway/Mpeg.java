/*
 * Stand-in for the speech cloud's recognition gateways (no such servers are reachable from here):
 * the spoken answer they send back. The app stores it as an .mp3 and reads it with its MPEG audio
 * decoder, so it is MPEG-1 audio: Layer I, 32 kHz mono, 32 kbit/s, no CRC. Each 48-byte frame
 * (384 samples, 12 ms) carries one subband, so the answer is a plain tone; its length follows the
 * text spoken.
 */
package standin.gateway;

import java.io.ByteArrayOutputStream;

final class Mpeg {
    static final int FRAME_BYTES = 48;
    static final int FRAME_MILLIS = 12;

    private Mpeg() {
    }

    /** About 150 ms of tone a character, at least 300 ms; subband 1..4 chosen by the text. */
    static byte[] speech(String text) {
        int chars = text == null ? 0 : text.codePointCount(0, text.length());
        int millis = Math.max(300, chars * 150);
        int subband = 1 + Math.floorMod(text == null ? 0 : text.hashCode(), 4);
        return tone(millis, subband);
    }

    static byte[] tone(int millis, int subband) {
        int frames = Math.max(1, millis / FRAME_MILLIS);
        ByteArrayOutputStream out = new ByteArrayOutputStream(frames * FRAME_BYTES);
        for (int f = 0; f < frames; f++) {
            out.write(frame(subband), 0, FRAME_BYTES);
        }
        return out.toByteArray();
    }

    /** One Layer I frame: header, 32 allocations, one scalefactor, 12 samples of one subband. */
    static byte[] frame(int subband) {
        Bits b = new Bits(FRAME_BYTES);
        b.put(0xFFF, 12);   // sync
        b.put(1, 1);        // MPEG-1
        b.put(3, 2);        // layer I
        b.put(1, 1);        // no CRC
        b.put(1, 4);        // 32 kbit/s
        b.put(2, 2);        // 32 kHz
        b.put(0, 1);        // no padding
        b.put(0, 1);        // private
        b.put(3, 2);        // single channel
        b.put(0, 2);        // mode extension
        b.put(0, 4);        // copyright, original, emphasis
        int bits = 4;       // 4-bit samples (allocation code 3)
        for (int sb = 0; sb < 32; sb++) {
            b.put(sb == subband ? bits - 1 : 0, 4);
        }
        b.put(8, 6);        // scalefactor index: 2 * 2^(-8/3), about 0.31
        for (int s = 0; s < 12; s++) {
            // alternating levels: 14 and 2 are +0.8 and -0.8 of the scale in 4-bit Layer I codes
            b.put(s % 2 == 0 ? 14 : 2, bits);
        }
        return b.bytes;
    }

    private static final class Bits {
        final byte[] bytes;
        int pos;

        Bits(int size) {
            bytes = new byte[size];
        }

        void put(int value, int count) {
            for (int i = count - 1; i >= 0; i--) {
                if (((value >> i) & 1) != 0) {
                    bytes[pos >> 3] |= (byte) (0x80 >> (pos & 7));
                }
                pos++;
            }
        }
    }
}
