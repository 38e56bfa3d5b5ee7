package app.speech.audio;

/**
 * Cuts encoded (G.722) audio into whole 40-byte frames and hands each to the sender as one
 * numbered chunk; a part frame waits for the next call. An index below 0 marks the last data:
 * what is left then goes out as a LastChunk.
 */
public class AudioDataHelper {
    public static final int FRAME_SIZE = 40;

    public interface AudioDataSender {
        void sendAudioData(PcmChunk pcmChunk);
    }

    private final AudioDataSender sender;
    private final byte[] pending = new byte[FRAME_SIZE];
    private int pendingSize;

    public AudioDataHelper(AudioDataSender sender) {
        this.sender = sender;
    }

    public synchronized void offer(int index, byte[] data, int size) {
        int off = 0;
        size = Math.min(size, data.length);
        while (off < size) {
            int n = Math.min(FRAME_SIZE - pendingSize, size - off);
            System.arraycopy(data, off, pending, pendingSize, n);
            pendingSize += n;
            off += n;
            if (pendingSize == FRAME_SIZE) {
                sender.sendAudioData(new PcmChunk(index, pending.clone(), FRAME_SIZE));
                pendingSize = 0;
            }
        }
        if (index < 0) {
            byte[] rest = new byte[pendingSize];
            System.arraycopy(pending, 0, rest, 0, pendingSize);
            sender.sendAudioData(new LastChunk(index, rest, pendingSize));
            pendingSize = 0;
        }
    }
}
