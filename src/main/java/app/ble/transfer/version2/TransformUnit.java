/*
 * Holds one outgoing session. Bytes fed through appendData build up in a write-mode buffer,
 * buildFrames cuts them into frames with a header in front, and each frame is kept in sentFrames
 * under its one-byte index until an acknowledgement clears it. getMissingFrames reads an ack
 * bitmap to pick frames to resend and frees acknowledged slots. hasPending and isFinished report
 * whether anything is still buffered or unacknowledged. The phase flag goes from Begin to
 * Transform after the first frame, and End marks the frame that empties the buffer once the source
 * has ended.
 */
package app.ble.transfer.version2;

import com.dordeza.lib_spark_sdk.model_ble.version.enums.DataType;
import com.dordeza.lib_spark_sdk.model_ble.version.version2.Version2AckCodec;
import com.dordeza.lib_spark_sdk.model_ble.version.version2.Version2AudioHeaderCodec;

import app.codec.hex.HexUtil;
import app.ble.send.BleSessionManager;
import app.ble.unit.SpeedSetter;
import app.ble.log.SparkLog;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TransformUnit {

    public byte[] firstPart, secondPart;
    /**
     * The buffer stays in write mode between calls, so position() is the count of unsent bytes;
     * readers flip, get and compact to get back to that state.
     */
    public ByteBuffer buffer = ByteBuffer.allocate(1 << 20); // 1M 的数据读取缓冲区
    public int sessionId, index; // 会话id，数据子包id(每一帧都不一样)
    /**
     * Keyed by index & 0xff, so there are only 256 slots, and a frame 256 indexes later overwrites
     * the same slot.
     */
    public Map<Integer, byte[]> sentFrames = new HashMap<>();  // 记录当前会话已经发送的数据
    public DataType type; // 当前发送的数据的类型
    public boolean sourceEnd = false; // 数据是否已经读取完毕
    public byte[] extData = null; // 扩展数据

    public Version2AudioHeaderCodec.PhaseFlag phaseFlag = Version2AudioHeaderCodec.PhaseFlag.Begin;
    public int sentSize = 0; // 一次会话，已经发送的数据的长度

    public DataType getType() {
        return type;
    }

    /**
     * Builds as many frames as the group limit and the buffered data allow. Frames not yet cleared
     * by an ack still count against the limit, so they hold back new frames.
     */
    public List<byte[]> buildFrames() {
        List<byte[]> res = new LinkedList<>();
        System.out.println("[数据组成] \uD83D\uDC95\uD83D\uDC95\uD83D\uDC95 start phaseFlag:" + this.phaseFlag + ", extData:" + extData);
        if (Version2AudioHeaderCodec.PhaseFlag.Begin == this.phaseFlag && null != extData) {
            // 第一次,有扩展数据需要发送
            byte[] header = Version2AudioHeaderCodec.encode(
                    Version2AudioHeaderCodec.NodeToDevice.builder()
                            .sessionId(this.sessionId)
                            .type(type)
                            .flag(this.phaseFlag)
                            .index(this.index)
                            .build()
            );
            byte[] data = new byte[header.length + extData.length];
            System.arraycopy(header, 0, data, 0, header.length);
            System.arraycopy(extData, 0, data, header.length, extData.length);
            res.add(data);
            // The extra-data frame is stored like any other frame, so a missing-frame ack can have
            // it resent.
            sentFrames.put(index & 0xff, data);
            this.phaseFlag = Version2AudioHeaderCodec.PhaseFlag.Transform; // 表示已经发送
            this.index++;
            this.sentSize = 0;
        }

        // 语音的第一组限制为 20 帧,其他情况使用配置的组帧数量
        final int groupFrameSize = type == DataType.Audio && index == 1 ? 20 : SpeedSetter.groupCount;
        do {
            System.out.println("[数据组成] ===========================================================================");
            System.out.println("[数据组成] haveSendData.size " + sentFrames.size() + ",  TransformUnitInfo." + "GroupHaveFrameSize size " + SpeedSetter.groupCount
                    + " index " + index
            );
            // sentFrames counts retained frames, not the frames built in this call, so an earlier
            // group that is still unacknowledged shrinks or stops this one.
            if (sentFrames.size() >= groupFrameSize) {
                // 已经超越了子包数量限制
                System.out.println("[数据组成] haveSendData.size() >= TransformUnitInfo.GroupHaveFrameSize");
                break;
            }
            // 剩余可读数据
            final int canReadDataSize = buffer.position();
            if (0 == canReadDataSize) {
                // 没有可读数据
                System.out.println("[数据组成] 0 == canReadDataSize");
                break;
            }
            byte[] data = null;

            System.out.println("[数据组成] canReadDataSize " + canReadDataSize + ",  TransformUnitInfo."
                    + "FrameDataSize size " +  SpeedSetter.frameDataSize + ", sourceDataEnd:" + sourceEnd);

            // A short tail is cut only after the source has ended; otherwise fewer than
            // frameDataSize bytes wait for more data. With frameDataSize 180 and 400 bytes
            // buffered, two 180-byte payloads are cut and 40 bytes remain. The loop then stops,
            // unless sourceEnd is true, in which case a 40-byte frame follows.
            if (canReadDataSize >= SpeedSetter.frameDataSize || sourceEnd) {
                // 可读的数据已经超过了一个数据子包应有的长度,或者本次数据可能存在结束符
                data = new byte[SpeedSetter.frameHeaderSize + (canReadDataSize >= SpeedSetter.frameDataSize ? SpeedSetter.frameDataSize : canReadDataSize)];
                // Each payload is counted less two bytes, so a full 180-byte payload adds 178 to
                // sentSize.
                sentSize += (canReadDataSize >= SpeedSetter.frameDataSize ? SpeedSetter.frameDataSize : canReadDataSize) - 2;

            }

            System.out.println("[数据组成] haveSendDataSize " + sentSize);
            if (null != data) {
                buffer.flip(); // 修改当前缓冲区位移
                // The first frameHeaderSize bytes of data are left free for the header copied in
                // below.
                buffer.get(data, SpeedSetter.frameHeaderSize, data.length - SpeedSetter.frameHeaderSize);
                buffer.compact(); // 压缩当前缓冲区

                System.out.println("[数据组成] sourceDataEnd：" + sourceEnd + " byteBuffer.position()：" + buffer.position());
                // End is set before the header is encoded, so only the frame that empties the
                // buffer after the source end carries it.
                if (sourceEnd && buffer.position() < 1) {
                    this.phaseFlag = Version2AudioHeaderCodec.PhaseFlag.End;
                    SparkLog.debug("停止发送，已发送数据长度:%d", sentSize);
                }
                // 写入头部数据
                System.out.println("[数据组成] sessionId：" + sessionId + " dataType：" + type + ", phaseFlag:"
                        + ", index:" + index
                );
                byte[] header = Version2AudioHeaderCodec.encode(
                        Version2AudioHeaderCodec.NodeToDevice.builder()
                                .sessionId(this.sessionId)
                                .type(this.type)
                                .flag(this.phaseFlag)
                                .index(this.index)
                                .build()
                );
                System.arraycopy(header, 0, data, 0, header.length);
                res.add(data);
                sentFrames.put(index & 0xff, data);
                // The flag goes back to Transform after every frame, so a later call with new data
                // builds Transform frames again.
                this.phaseFlag = Version2AudioHeaderCodec.PhaseFlag.Transform; // 表示已经发送
                this.index++;
                System.out.println("[数据组成] 最后 index：" + this.index + " ，" + " res.size:" + res.size());
            } else {
                System.out.println("[数据组成] null == data ");
                break;
            }
        } while (true);
        return res;
    }

    public int getSessionId() {
        return sessionId;
    }

    /**
     * True while bytes wait in the buffer or any sent frame is still held in sentFrames.
     */
    public boolean hasPending() {
        return sentFrames.size() > 0 || buffer.position() > 0;
    }

    public boolean isFinished() {
        // The source-end flag is also required, so a unit that has sent everything fed so far but
        // may still get data is not finished.
        return !hasPending() && sourceEnd && sentFrames.size() == 0;
    }

    /**
     * A new unit starts at index 0 in the Begin phase; the two byte arrays are only stored.
     */
    public static TransformUnit create(byte[] packetStart, byte[] packetEnd, DataType dataType, int sessionId, byte[] extra) {
        TransformUnit unit = new TransformUnit();
        unit.firstPart = packetStart;
        unit.secondPart = packetEnd;
        unit.type = dataType;
        unit.sessionId = sessionId;
        unit.index = 0;
        unit.extData = extra;
        return unit;
    }

    public void appendData(byte[] data, boolean end) {
        // ByteBuffer.put throws BufferOverflowException when the unsent bytes would go past the 1
        // MiB capacity.
        buffer.put(data);
        // Each call overwrites the flag, so the latest call decides whether the source has ended.
        sourceEnd = end;
    }

    /**
     * 获取需要重发的数据
     */
    public List<byte[]> getMissingFrames(Version2AckCodec.Node node) {
        List<byte[]> missingFrames = new LinkedList<>();
        // An ack with zero length drops every retained frame; the bitmap loop then runs no
        // iterations, and the result is empty.
        if (node.getLen() == 0) {
            sentFrames.clear();
        }
        int ackSessionId = node.getSessionID();
        if (SessionTransmitQueue.getInstance() != null) {
            int sessionId = BleSessionManager.getInstance().getPendingCount();
            SparkLog.info("当前ack  的 sessionID  %s  当前处理的 sessionId %s", ackSessionId, sessionId);
            // A session id that does not match returns null, which the caller tells apart from an
            // empty list.
            if (ackSessionId != sessionId) {
                return null;
            }
        }


        // Bits are read least significant first within each mask byte, and i is bounded by both
        // len and the mask size. With index 5 and mask[0] 0b11111011, bit 2 is clear, so the frame
        // in slot 7 is resent if it is still held.
        for (int i = 0; i < node.getLen() && i < node.getMask().length * 8; i++) {
            int mask = 1 << (i % 8);
            boolean miss = (node.getMask()[i / 8] & mask) == 0;
            SparkLog.info("丢包  miss %s, index %s, haveSendData %s", miss, (node.getIndex() + i) & 0xff, sentFrames);
            if (miss) {
                byte[] originData = sentFrames.get((node.getIndex() + i) & 0xff);
                SparkLog.info("丢包 index %s  bytes %s", (node.getIndex() + i) & 0xff, originData == null ? "null" : HexUtil.bytesToHex(originData));
                if (originData != null) {
                    missingFrames.add(originData);
                }
            }
        }
        if (missingFrames.size() == 0) {
            // When nothing is missing, the ten slots below the ack index are freed. With index 3
            // this removes slots 249 to 255 and 0 to 2, because negative values wrap through &
            // 0xff.
            for (int i = node.getIndex() - 10; i < node.getIndex(); i++) {
                sentFrames.remove(i & 0xff);
            }
        }
        return missingFrames;
    }
}
