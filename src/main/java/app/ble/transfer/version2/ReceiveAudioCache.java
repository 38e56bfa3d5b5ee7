package app.ble.transfer.version2;

import app.ble.transform.ReceiveCacheBase;
import app.ble.log.SparkLog;

import java.nio.ByteBuffer;

/**
 * 描述：缓存音频数据
 */
public class ReceiveAudioCache extends ReceiveCacheBase {
    public static ReceiveAudioCache instance = new ReceiveAudioCache();
    public ByteBuffer buffer = ByteBuffer.allocate(1 << 20);

    public static ReceiveAudioCache getInstance() {
        return instance;
    }

    /**
     * Returns everything buffered, or null when the buffer is empty, and leaves the buffer empty
     * in write mode.
     */
    @Override
    public byte[] nextPacket() {
        buffer.flip();
        byte[] last = null;
        if (buffer.limit() > 0) {
            last = new byte[buffer.limit()];
            buffer.get(last);
        }
        buffer.compact();
        return last;
    }

    @Override
    public void start() {
        SparkLog.warn("Version2ReceiveAudioCache clear");
        buffer.clear();
    }

    /**
     * Drops bytes 0 to offsetToStrip of data. At most one chunk of exactly packetSize is returned
     * per call, and any surplus stays buffered for the next call.
     */
    public byte[] readChunk(byte[] data, int offsetToStrip) {
        buffer.put(data, offsetToStrip + 1, data.length - offsetToStrip - 1);// 获取到数据
        buffer.flip();
        byte[] chunk = null;
        if (buffer.limit() >= packetSize) {
            chunk = new byte[packetSize];
            buffer.get(chunk);
        }
        buffer.compact();
        return chunk;
    }
}
