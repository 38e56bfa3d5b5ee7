/*
 * Plain AudioChunk holder with type 1. size is stored separately from data and can differ from
 * data.length, and getData returns the stored array itself.
 */
package app.speech.audio;

/**
 * 音频数据块，类型为 1
 */
public class PcmChunk implements AudioChunk {
    public int index;
    public byte[] data;
    public int size;

    public PcmChunk(int index, byte[] data, int size) {
        this.index = index;
        this.data = data;
        this.size = size;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public int getType() {
        return 1;
    }
}
