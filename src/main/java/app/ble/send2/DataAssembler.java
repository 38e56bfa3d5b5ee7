/*
 * Collects incoming frames into fixed-size groups and keeps the bytes of each finished group.
 * Frames go into a ReceiveBuffer keyed by their first byte. processCurrent checks the group at the
 * buffer's head and, through a ReceiveCallback, emits either that group or a bitmap of its gaps,
 * appending emitted groups to the assembled list. onConfirmInfo applies a peer's bitmap to the
 * same buffer and then resends missing frames or commits the group, reporting through a
 * SendCallback. Both methods hold the same lock, so their consume steps do not interleave.
 */
package app.ble.send2;

import android.util.Pair;

import app.ble.log.SparkLog;
import app.codec.hex.HexUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataAssembler {

    private static final java.util.logging.Logger logger = Logger.getLogger(DataAssembler.class.getName());

    private final Object lock = new Object[0];
    private List<byte[]> assembled = new LinkedList<>();
    private ReceiveBuffer buffer = new ReceiveBuffer();

    /*
     * add new Packet buffer
     */
    void addPacket(byte[] packet, boolean received) {
        // Null and empty packets are dropped here because ReceiveBuffer.addPacket reads byte 0 as
        // the sequence number.
        if (packet == null || packet.length == 0) {
            return;
        }
        buffer.addPacket(packet, received);
    }

    public java.util.logging.Logger getLogger() {
        return logger;
    }

    /*
     * clear buffer
     */
    public void resetBuffer() {
        if (buffer != null) {
            buffer.clear();
        }
    }

    /**
     * 已拼接数据与当前组数据的总长度。
     */
    public int getTotalLength() {
        // The total is the committed groups plus the group now at the head. The head group is
        // assembled without being consumed, so it is counted again once more frames arrive.
        byte[] bytes = concatAssembled();
        byte[] currentMsgData = buffer.assemble();
        SparkLog.warn("[ble data]【数据长度】data "+bytes.length);
        SparkLog.warn("[ble data]【数据长度】currentMsgData "+currentMsgData.length);
        return bytes.length + currentMsgData.length;
    }

    /*
     * concat assembled
     */
    byte[] concatAssembled() {
        int size = 0;

        for (byte[] d : assembled) {
            logger.log(Level.INFO, "d's len is " + d.length);
            size += d.length;
        }

        byte[] all = new byte[size];

        int offset = 0;
        for (byte[] d : assembled) {
            if (d.length == 0) {
                continue;
            }
            System.arraycopy(d, 0, all, offset, d.length);
            offset += d.length;
        }
        return all;
    }

    public int getBufferedCount() {
        return buffer.getValidCount();
    }

    /*
     *  build confirm pair
     */
    private Pair<Boolean, byte[]> buildConfirmPair(boolean needCheck) {
        boolean isConfirm = buffer.isComplete();
        // Without needCheck, an incomplete group yields (false, null) so callers can tell that
        // nothing is ready. With needCheck, or when the group is complete, the five-byte bitmap
        // from ReceiveBuffer.buildHeader is attached.
        if (!needCheck && (isConfirm == false)) {
            return new Pair<Boolean, byte[]>(false, null);
        }
        byte[] confirm = buffer.buildHeader();
        return new Pair<Boolean, byte[]>(isConfirm, confirm);
    }

    /*
     * process current group
     */
    boolean processCurrent(ReceiveController.ReceiveCallback callback, boolean needCheck, boolean isFinal) {
        synchronized (lock) {
            Pair<Boolean, byte[]> confirmPair = buildConfirmPair(needCheck);
            // Sends the bitmap alone, with data null and needConfirm false, so the other side can
            // fill the gaps; the group stays in the buffer.
            if (needCheck && confirmPair.first == false) { // if need check & not completed
                callback.onParsed(confirmPair.second, null, false, assembled.size());
            } else if (isFinal || confirmPair.first) {
                byte[] e = buffer.assemble();
                buffer.consume();
                if (isFinal) {
                    callback.onPacket(e, assembled.size());
                } else {
                    callback.onParsed(confirmPair.second, e, true, assembled.size());
                }
                assembled.add(e);
            }
            return confirmPair.first;
        }
    }

    /*
     * clear buffer
     */
    void clear() {
        if (assembled != null) {
            assembled.clear();
        }
        if (buffer != null) {
            buffer.clear();
        }
    }

    public boolean onConfirmInfo(BleDataSender.SendCallback sendCallback, byte[] confirmInfo, boolean isTimeout)
            throws Exception {
        synchronized (lock) {
            SparkLog.warn("[ble data]【设备数据】parse confirm info  = [%s]  isTimeout = [%s]", HexUtil.encodeHexString(confirmInfo), isTimeout);
            // A confirm and a timeout together are rejected. With a confirm, the required size
            // follows groupLen: four leading bytes plus one bitmap byte for each eight frames. So
            // up to 8 frames need 5 bytes, 9 to 16 need 6, and more need 7.
            if (confirmInfo != null && true == isTimeout) {
                throw new Exception("参数非法");
            }
            if (confirmInfo != null) {
                final int groupLen = FrameConfig.groupLen;
                int required = groupLen > 16 ? 7 : (groupLen > 8 ? 6 : 5);
                if (confirmInfo.length < required) {
                    throw new Exception("参数非法");
                }
            }

            // Commits the head group without any callback: it assembles the contiguous frames,
            // consumes them and keeps the bytes in assembled.
            Runnable onMediaStart = () -> {
                SparkLog.warn("[ble data]【设备数据】run");
                byte[] result = buffer.assemble();
                buffer.consume();
                SparkLog.warn("[ble data]【设备数据】 data.length " + result.length);
                assembled.add(result);

            };

            // for non-completed
            if (true == isTimeout && (Boolean) buildConfirmPair(false).first == false) {
                List<byte[]> packets = buffer.collectPending(true, 0);
                for (byte[] packet : packets) {
                    sendCallback.onPacket(packet); //补数据
                }
            }
            if (confirmInfo != null) {
                final int N = FrameConfig.groupLen;
                // Byte 3 is the first sequence the bitmap covers. Bit 7 of byte 4 maps to that
                // sequence, bit 6 to the next, and so on. Example with groupLen 10: byte 4 covers
                // head..head+7, and the top two bits of byte 5 cover head+8 and head+9.
                int head = confirmInfo[3] & 0xFF;
                for (int i = 0; i < (N > 8 ? 8 : N); ++i) {
                    int status = ((confirmInfo[4] & 0xFF) & (1 << (8 - i - 1)));
                    buffer.markSlot((head + i), status > 0);
                }
                for (int i = 0; i < (N > 16 ? 8 : N - 8) && N > 8; ++i) {
                    int status = ((confirmInfo[5] & 0xFF) & (1 << (8 - i - 1)));
                    buffer.markSlot((head + 8 + i), status > 0);
                }
                for (int i = 0; i < (N > 24 ? 8 : N - 16) && N > 16; ++i) {
                    int status = ((confirmInfo[6] & 0xFF) & (1 << (8 - i - 1)));
                    buffer.markSlot(head + 16 + i, status > 0);
                }

                // After marking, an incomplete group resends the unreceived frames of the group
                // that starts at the bitmap's head. If none are listed, the group is committed as
                // it stands, just as a complete group is.
                boolean isConfirm = (Boolean) buildConfirmPair(false).first;
                if (isConfirm == false) {
                    List<byte[]> packets = buffer.collectPending(false, head);
                    // 直接发送补包
                    if (packets.size() > 0) {
                        for (int i = 0; i < packets.size(); ++i) {
                            sendCallback.onPacket(packets.get(i)); //补数据
                        }
                    } else {
                        onMediaStart.run(); // 结束当前组，并保存
                    }
                } else {
                    onMediaStart.run(); // 结束当前组，并保存
                }
            }


            SparkLog.warn("[ble data]【设备数据】每个confirm做一次结束检查 onMediaStart");
            // onFinish runs on every call that passes validation, including a timeout with no
            // confirm bytes, and the method then returns true.
            sendCallback.onFinish();
            return true;
        }
    }
}
