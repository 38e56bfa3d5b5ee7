/*
 * Builds and writes the 44-byte header of a 16 kHz, mono, 16-bit PCM WAV file. createWavHeader
 * packs the RIFF, fmt and data fields in little-endian order through writeInt, writeShort and
 * writeString. writeHeaderToFile overwrites the start of the file in place. convertPcmToWav takes
 * the file length minus 44 as the audio size and rewrites the header to match the data already on
 * disk.
 */
package app.module.record.wav;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音文件的 WAV 头部写入工具
 */
public class WavWriter {

    public static WavWriter instance;

    /**
     * Lazily creates one shared instance under a class lock.
     */
    public static WavWriter getInstance() {
        if (instance == null) {
            synchronized (WavWriter.class) {
                if (instance == null) {
                    instance = new WavWriter();
                }
            }
        }
        return instance;

    }

    // 创建 WAV 文件头部的字节数组
    public byte[] createWavHeader(int audioDataSize) {
        // The fields total 44 bytes. Returns null if writing to the in-memory stream throws
        // IOException.
        ByteArrayOutputStream headerStream = new ByteArrayOutputStream(44);
        DataOutputStream dataStream = new DataOutputStream(headerStream);

        try {
            // The byte rate is 16000 × 1 × 16 / 8 = 32000 and the block align is 2. For 320000
            // bytes of audio, the RIFF size field holds 320036, which is the data size plus 36.
            int sampleRate = 16000; // 采样率
            int channels = 1; // 声道数（单声道）
            int bitsPerSample = 16; // 比特深度


            // RIFF 标记
            writeString(dataStream, "RIFF");
            // 文件总长度（此处使用音频数据的大小 + 头部大小 - 8）
            writeInt(dataStream, audioDataSize + 36);
            // WAVE 标记
            writeString(dataStream, "WAVE");
            // fmt 标记
            writeString(dataStream, "fmt ");
            // fmt 块大小
            writeInt(dataStream, 16);
            // 格式类型（1 表示 PCM）
            writeShort(dataStream, (short) 1);
            // 声道数
            writeShort(dataStream, (short) channels);
            // 采样率
            writeInt(dataStream, sampleRate);
            // 字节每秒传输速率
            writeInt(dataStream, sampleRate * channels * bitsPerSample /8);
            // 块对齐单元大小
            writeShort(dataStream, (short) (channels * bitsPerSample / 8));
            // 比特深度
            writeShort(dataStream, (short) bitsPerSample);
            // data 标记
            writeString(dataStream, "data");
            // 音频数据长度
            writeInt(dataStream, audioDataSize);
            return headerStream.toByteArray();
        } catch (IOException e) {
            return null;
        }

    }

    public void convertPcmToWav(String filepath) {
        System.out.println("Log>>>【pcm-->wav】filepath " + filepath);
        //文件当前大小
        System.out.println("Log>>>【pcm-->wav】length " + new File(filepath).length());
        // 根据音频数据大小创建 WAV 文件头部字节数组
        byte[] head = createWavHeader((int) (new File(filepath)).length() - 44);
        System.out.println("Log>>>【pcm-->wav】head " + head.length);
        //写入文件44个字节的头部
        writeHeaderToFile(head, filepath);
        System.out.println("Log>>>【pcm-->wav】over " + new File(filepath).length());

    }

    /**
     * DataOutputStream.write(int) keeps only the low 8 bits, so this emits little-endian bytes.
     * For example, 16000 (0x3E80) becomes 0x80, 0x3E, 0, 0.
     */
    public final void writeInt(DataOutputStream output, int value) throws IOException {
        output.write(value >> 0);
        output.write(value >> 8);
        output.write(value >> 16);
        output.write(value >> 24);
    }

    public final void writeShort(DataOutputStream output, short value) throws IOException {
        output.write(value >> 0);
        output.write(value >> 8);
    }

    /**
     * Writes the low byte of each char, which matches the ASCII tags used here.
     */
    public final void writeString(DataOutputStream output, String value) throws IOException {
        for (int i = 0; i < value.length(); i++) {
            output.write(value.charAt(i));
        }
    }

    public boolean writeHeaderToFile(byte[] wavHeader, String filePath) {
        File file = new File(filePath);
        boolean ret = true;
        RandomAccessFile rf = null;
        try {
            rf = new RandomAccessFile(file, "rw"); // 读写模式。文件不存在就创建
            // Seeking to 0 overwrites only the first header-length bytes and leaves the audio
            // after them untouched. Returns false if opening, writing or closing throws.
            rf.seek(0);
            rf.write(wavHeader);
        } catch (IOException e) {
            ret = false;
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e) {
                    ret = false;
                }
            }
        }
        return ret;
    }

}
