/*
 * Process-wide blocking queue of audio chunks, reached through a holder class. take blocks until a
 * chunk arrives.
 */
package app.speech.audio;

import com.cm.speech.ashmem.log.CLog;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

public class AudioQueue {
    public final BlockingDeque<AudioChunk> chunks = new LinkedBlockingDeque<>();

    /**
     * JVM class initialization creates the instance once, on the first getInstance call.
     */
    private static class InstanceHolder {
        public static final AudioQueue instance = new AudioQueue();
        public static AudioQueue get() { return instance; }
    }

    public static AudioQueue getInstance() { return InstanceHolder.get(); }

    /**
     * Returns null if the waiting thread is interrupted, so callers must handle null.
     */
    public AudioChunk take() {
        try {
            return chunks.take();
        } catch (InterruptedException e) {
            CLog.u("exception", e.getMessage());
            return null;
        }
    }

    public void clear() { chunks.clear(); }
    public AudioQueue() {}

    public void add(AudioChunk chunk) {
        try { chunks.put(chunk); } catch (InterruptedException e) { CLog.u("exception", e.getMessage()); }
    }
}
