/*
 * Loads a firmware file into memory and splits it into groups of packets of at most 20 bytes. open
 * wraps the file in a stream, and readData reads the whole file into data, optionally appending a
 * one-byte XOR checksum. setGroupSize then derives the group and packet counts and fills groups,
 * so it needs data to be read first. getGroup serves each group's packets, and close releases the
 * stream.
 */
package app.firmware.file;

import android.util.Log;

import app.ble.log.SparkLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class FirmwareImage {
    public int groupSize = 0;  // 单组固件的字节数
    public int packetCount; // 拆分的包个数
    /**
     * Stays -1 until setGroupSize runs.
     */
    public int groupCount = -1; // 分组的数量
    public int packetsPerGroup; // 单组固件分多少个数据包，数据包按20byte分割
    public byte[] data;    // 固件的数据
    public int checksumMode;
    public byte checksum;
    public int fileLength;
    public InputStream stream; //文件流
    public byte[][][] groups;
    public String path;

    public FirmwareImage(InputStream stream, String path) throws IOException {
        this.stream = stream;
        // The length is taken from available() before anything is read and sizes the data buffer
        // in readData.
        this.fileLength = this.stream.available();
        this.path = path;
    }

    /**
     * Valid only after setGroupSize; group ranges from 0 to groupCount - 1.
     */
    public byte[][] getGroup(int group) {
        return this.groups[group];
    }

    public int getGroupSize() {
        return groupSize;
    }

    public void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
        // For example, a groupSize of 100 gives 5 packets and 110 gives 6.
        this.packetsPerGroup = (int)Math.ceil(groupSize / 20.0d);
        // For example, 1001 bytes with groupSize 100 gives 11 groups, the last holding 1 byte.
        this.groupCount = (int)Math.ceil((double) this.data.length / this.groupSize);
        this.regroup();
    }

    public void readData(int crcMode) throws IOException {
        this.checksumMode = crcMode;
        // Mode 1 reserves one trailing byte for the checksum, which is computed over the first
        // fileLength bytes only and then stored after them.
        if (this.checksumMode == 1) {
            this.data = new byte[this.fileLength + 1];
            this.stream.read(this.data);
            this.checksum = this.computeChecksum();
            this.data[this.fileLength] = this.checksum;
        } else {
            this.data = new byte[this.fileLength];
            this.stream.read(this.data);
        }
    }

    public int getGroupCount() {
        return this.groupCount;
    }

    public int getDataLength() {
        return this.data.length;
    }

    public final void regroup() {
        this.splitGroups();
    }

    public final void splitGroups() {
        this.groups = new byte[this.groupCount][][];
        int dataIndex = 0;
        int packetcount = 0;

        for(int g = 0; g < this.groupCount; ++g) {
            int currentSize = this.groupSize;
            // 最后一组只取剩余的数据，刚好整除时仍为完整的一组
            if (g + 1 == this.groupCount && this.data.length % currentSize != 0) {
                currentSize = this.data.length % currentSize;
            }

            int packets = (int)Math.ceil((double)currentSize / 20.0D);
            byte[][] packetData = new byte[packets][];
            int i = 0;

            for(int p = 0; p < currentSize; p += 20) {
                int len = 20;
                // A packet is normally 20 bytes. It is clipped at the end of data, or set to
                // groupSize % 20 when it would cross the group end. For 120 bytes with groupSize
                // 50, groups 0 and 1 each hold 20, 20 and 10 bytes, group 2 holds 20 bytes, and
                // packetCount is 7.
                if (dataIndex + 20 > this.data.length) {
                    len = this.data.length - dataIndex;
                } else if (p + 20 > currentSize) {
                    len = this.groupSize % 20;
                }

                byte[] carray = Arrays.copyOfRange(this.data, dataIndex, dataIndex + len);
                packetData[i] = carray;
                ++i;
                // Counts packets across all groups for packetCount.
                ++packetcount;
                dataIndex += len;
            }

            this.groups[g] = packetData;
        }

        this.packetCount = packetcount;
    }

    public final byte computeChecksum() throws IOException {
        byte buff = 0;
        for (int i = 0; i < this.fileLength; ++i) {
            // XOR of every file byte; for example, 0x01, 0x02 and 0x03 give 0x00.
            buff = (byte)(buff ^ Byte.valueOf(this.data[i]).intValue());
        }

        // Masked with 255 so a negative byte prints as its unsigned value.
        Log.d("crc", String.format("Fimware CRC: %#04x", 255 & buff));
        return buff;
    }

    public void close() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The caller must still call readData and setGroupSize before using groups, and close when
     * done.
     */
    public static FirmwareImage open(String path) throws IOException {
        SparkLog.warn("[dev update] update file path is : %s", path);
        InputStream stream = new FileInputStream(path);
        return new FirmwareImage(stream, path);

    }
}
