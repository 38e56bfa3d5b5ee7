/*
 * Carries the same data as PcmChunk but reports type 2 instead of 1.
 */
package app.speech.audio;

/**
 * 类型为 2 的音频数据块
 */
public class LastChunk extends PcmChunk {


    public LastChunk(int index, byte[] data, int size) {
        super(index, data, size);
    }

    @Override
    public int getType() {
        return 2;
    }

}
