package app.speech.audio;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;

/**
 * Keeps the last encoded (G.722) chunks as they arrived, numbered from 0 in arrival order, so the
 * frames of a speech segment found by the VAD can be sent again. Only the newest MAX_FRAMES are
 * kept.
 */
public class G7CacheBuffer {
    public static final int MAX_FRAMES = 3000;

    private final ArrayDeque<byte[]> frames = new ArrayDeque<>();
    /** Number of the oldest frame still kept. */
    private int first;

    public synchronized void append(byte[] data, int size) {
        byte[] copy = new byte[Math.max(0, Math.min(size, data.length))];
        System.arraycopy(data, 0, copy, 0, copy.length);
        frames.addLast(copy);
        if (frames.size() > MAX_FRAMES) {
            frames.removeFirst();
            first++;
        }
    }

    /** Frames start (inclusive) to end (exclusive), joined; frames no longer kept are skipped. */
    public synchronized byte[] read(int start, int end) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = first;
        for (byte[] frame : frames) {
            if (n >= end) {
                break;
            }
            if (n >= start) {
                out.write(frame, 0, frame.length);
            }
            n++;
        }
        return out.toByteArray();
    }

    public synchronized void clear() {
        frames.clear();
        first = 0;
    }
}
