/*
 * Holds frames in 256 slots indexed by each frame's first byte, treated as a ring whose current
 * group starts at head. A group is FrameConfig.groupLen slots long. isComplete, buildHeader,
 * computeLength and assemble all read that window, and consume advances head past the contiguous
 * received run and empties those slots. Frames outside a window of three groups from head are
 * refused. validCount counts the stored frames and is used by the completeness check and the
 * resend lists.
 */
package app.ble.send2;

import app.ble.log.SparkLog;

import java.util.LinkedList;
import java.util.List;

public class ReceiveBuffer {

    private final Object lock = new Object[0];
    private List<Slot> slots = new LinkedList<>();
    private int head = 0;
    private int validCount = 0;

    /*
     * 初始化 256 个槽位
     */
    void initSlots() {
        // Fills the list with 256 slots so that every sequence byte 0..255 has a slot; clear later
        // resets them in place.
        for (int i = 0; i < 256; ++i) {
            Slot slot = new Slot();
            slots.add(slot);
        }
        head = 0;
    }

    public ReceiveBuffer() {
        initSlots();
    }

    /*
     * clear
     */
    void clear() {
        for (Slot slot : slots) {
            slot.reset();
        }
        head = 0;
        validCount = 0;
    }

    void consume() {
        synchronized (lock) {
            int prevHead = head;
            //计算连续收到的帧数
            int groupNums = countContiguous();
            SparkLog.warn("[ble data] curr valied data is " + validCount + ",num is " + groupNums);
            //每次消费 编号变大
            head = (head + groupNums) % 256;
            for (int i = 0; i < groupNums; ++i) {
                slots.get((prevHead + i) % 256).sequence = 0;
                slots.get((prevHead + i) % 256).data = null;
                slots.get((prevHead + i) % 256).received = false;
            }
            validCount = validCount - groupNums;
            validCount = validCount >= 0 ? validCount : 0;
        }
    }

    public int getValidCount() {
        return validCount;
    }

    boolean isComplete() {
        final int N = FrameConfig.groupLen;
        // validCount includes frames beyond this group, so this test only rejects early; each of
        // the groupLen slots from head must still be received.
        if (validCount < N) {
            return false;
        }

        for (int i = 0; i < N; ++i) {
            if (slots.get((head +i)%256).received == false) {
                return false;
            }
        }
        return true;
    }

    byte[] buildHeader() {
        // Layout: byte 0 is 0x08, byte 1 is the head sequence, and bytes 2 to 4 are bitmaps of
        // eight slots each, with the slot at head in bit 7. Example with groupLen 4 and slots
        // head, head+1 and head+3 received: byte 2 is 0xD0. Only three bitmap bytes exist, so at
        // most 24 slots are reported.
        byte[] headPackage = new byte[5];
        // byte[0]=0x08
        headPackage[0] = 0x08;
        headPackage[1] = (byte) (head & 0xFF);
        headPackage[2] = (byte) 0x00;
        headPackage[3] = (byte) 0x00;
        headPackage[4] = (byte) 0x00;

        final int N = FrameConfig.groupLen;
        for (int i = N > 8 ? 8 : N; i > 0; --i) {
            if (true == slots.get((head + i-1) % 256).received) {
                headPackage[2] |= (1 << (8 - i));
            }
        }
        for (int i = N > 16 ? 8 : N - 8; i > 0 && N > 8; --i) {
            if (true == slots.get((head + i-1 + 8) % 256).received) {
                headPackage[3] |= (1 << (8 - i));
            }
        }
        for (int i = N > 24 ? 8 : N - 16; i > 0 && N > 16; --i) {
            if (true == slots.get((head + i-1 + 16) % 256).received) {
                headPackage[4] |= (1 << (8 - i));
            }
        }
        return headPackage;
    }

    byte[] assemble() {
        //计算 总长度
        int length = computeLength();
        byte[] e = new byte[length];

        int offset = 0;
        // 360 字节中剩余的长度，最后一帧只拷贝这么多
        int len = 360;
        final int N = FrameConfig.groupLen;
        final int MaxLen = FrameConfig.frameSize;

        for (int i = 0; i < N && offset < length; ++i) {
            if (true == slots.get((head + i)%256).received) {
                byte[] d = slots.get((head + i)%256).data;
                boolean last = i == N - 1;
                int n = Math.min(copyLength(d, last, len), length - offset);
                if (n > 0) {
                    System.arraycopy(d, 1, e, offset, n);
                }
                if (last) {
                    offset += MaxLen - 1;
                } else {
                    offset += n;
                    len -= n;
                }
            } else {
                break;
            }
        }
        return e;
    }

    private static int copyLength(byte[] d, boolean last, int remaining) {
        // A null frame counts as 0. A negative budget, when earlier frames already passed 360,
        // makes the last frame contribute 0.
        int available = d == null ? 0 : Math.max(0, d.length - 1);
        return last ? Math.max(0, Math.min(remaining, available)) : available;
    }

    /**
     * 计算从 head 开始连续收到的帧数
     */
    int countContiguous() {
        int count = 0;
        final int N = FrameConfig.groupLen;
        for (int i = 0; i < N; ++i) {
            if (true == slots.get((head + i)%256).received) {
                count++;
            }  else {
                break;
            }
        }
        return count;
    }

    /**
     * Mirrors the per-frame lengths used by assemble, so that assemble can size its array before
     * copying.
     */
    int computeLength() {
        final int N = FrameConfig.groupLen;
        int remaining = 360;
        int len = 0;

        for (int i = 0; i < N; ++i) {
            if (true == slots.get((head + i)%256).received) {
                boolean last = i == N - 1;
                int n = copyLength(slots.get((head + i)%256).data, last, remaining);
                len += n;
                if (!last) {
                    remaining -= n;
                }
            } else {
                break;
            }
        }
        return len;
    }

    static boolean canAccept(int head, int sequence) {
        // Accepts sequences from head up to, but not including, head + 3*groupLen, wrapping past
        // 255. Example: head 250 with groupLen 4 accepts 250..255 and 0..5, and refuses 6 and 249.
        boolean check = (head + FrameConfig.groupLen * 3) > 255 ?
                (head <= sequence && sequence <= 255 || 0 <= sequence && sequence < ((head + FrameConfig.groupLen * 3) % 256)
                ) : (head <= sequence && sequence < head + FrameConfig.groupLen * 3);
        if (check) {
            System.out.println("can do");
        }
        return check;
    }

    void addPacket(byte[] packet, boolean received) {
        int sequence = packet[0] & 0xFF;
        if (true != canAccept(head, sequence)) {
            return;
        }
        // The slot index is the sequence itself, 0..255 after masking. A repeated sequence
        // overwrites its slot and still adds one to validCount.
        slots.get(sequence).sequence = packet[0];
        slots.get(sequence).data = packet;
        slots.get(sequence).received = received;

        validCount += 1;
    }

    /*
     * collect pending packets; if all==false, only one group starting at tail
     */
    List<byte[]> collectPending(boolean all, int tail) {
        List<byte[]> pds = new LinkedList<>();

        // With all set, scans validCount slots from head; otherwise it scans one group from tail,
        // also capped at validCount. Only slots whose received flag is false are listed, in
        // sequence order.
        int len = all ? validCount : FrameConfig.groupLen;
        int initOffset = all ? head : tail;
        for (int i = 0; i < len && i < validCount; ++i) {
            Slot slot = slots.get((initOffset + i)%256);
            if (slot.received) {
                continue;
            }
            pds.add(slot.data);
        }

        return pds;
    }

    /*
     * mark slot
     */
    void markSlot(int seq, boolean status) {
        // seq is reduced mod 256 so callers can pass head plus an offset that runs past 255.
        Slot slot = slots.get(seq % 256);
        if (slot == null) {
            return;
        }
        slots.get(seq % 256).received = status;
    }

    private class Slot {
        public int sequence;
        public byte[] data;
        public boolean received;
        public Slot() {
            sequence = 0;
            data = null;
            received = false;
        }

        public void reset() {
            sequence = 0;
            data = null;
            received = false;
        }
    }

}
