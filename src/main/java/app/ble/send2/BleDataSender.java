/*
 * Streams outgoing bytes to a BLE peer in numbered frames, with flow control from the peer's
 * replies. Callers append bytes with writeData and pull frames with drainPackets, which cuts up to
 * groupByteSize pending bytes into frames of at most frameSize bytes, each led by a one-byte
 * sequence number, and records each frame in a DataAssembler window. handleResponse reads the
 * peer's advertised capacity to pause or resume sending and passes type 4 replies to the window. A
 * 500 ms resend timer, armed by start and re-armed by every reply, counts retryCount down and
 * abandons the transfer when it runs out.
 */
package app.ble.send2;

import android.util.Log;

import app.ble.log.SparkLog;
import app.codec.hex.HexUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BleDataSender {

    public static final Logger logger = Logger.getLogger(BleDataSender.class.getName());
    /**
     * Monitor shared by the buffer methods and the resend task on the Timer thread.
     */
    public final Object lock = new Object[0];
    /**
     * Kept in write mode between calls, so position is the number of pending bytes; starts at
     * 245,760 bytes and grows in writeData.
     */
    public ByteBuffer buffer = ByteBuffer.allocate(4096 * 60);
    public DataAssembler window = new DataAssembler();
    /**
     * Only the low 8 bits go into a frame, so frame numbers wrap from 255 back to 0.
     */
    public int sequenceNumber;
    public boolean endOfData;
    public boolean paused;
    public boolean enabled;
    public Timer timer;
    public int retryCount = 10;

    public interface SendCallback {
        void onPacket(byte[] packet);

        void onFinish();

        void onReady();
    }

    public SendCallback callback;

    public BleDataSender(SendCallback callback) {
        this.callback = callback;
    }

    public static Logger getLogger() {
        return logger;
    }

    public static int decrementRetryCount(BleDataSender sender) {
        return sender.retryCount--;
    }

    public static SendCallback getCallback(BleDataSender sender) {
        return sender.callback;
    }

    public static void restartTimerOf(BleDataSender sender) {
        sender.restartTimer();
    }

    public boolean isFinished() {
        synchronized (lock) {
            ((Buffer) this.buffer).flip();
            boolean hasRemaining = this.buffer.hasRemaining();
            this.buffer.compact();
            logger.log(Level.INFO, "is End is : " + this.endOfData + ", valid data is : " + this.window.getBufferedCount() + ", send buffer pos is : " + this.buffer.position() + ", hasReamining is : " + hasRemaining);
            return true == this.endOfData && this.window.getBufferedCount() == 0 && !hasRemaining;
        }
    }

    public boolean canAcceptData() {
        synchronized (lock) {
            if (paused) return false;
            // The window may hold up to two groups of frames; with the default groupLen of 19 that
            // is 38.
            return this.window.getBufferedCount() < FrameConfig.groupLen * 2;
        }
    }

    public final void restartTimer() {
        if (this.timer != null) {
            try {
                this.timer.cancel();
                this.timer.purge();
                this.timer = null;
            } catch (Exception e) {
                SparkLog.warn("[ble data]【定时器】判断为null 了 还出现null ");
                this.timer = null;
            }
        }

        // A disabled sender only loses its timer here, so replies arriving after reset or markEnd
        // do not re-arm it.
        if (!this.enabled) {
            return;
        }
        this.timer = new Timer();
        try {
            // The task captures the new Timer when constructed, which later lets it recognise
            // itself as stale.
            this.timer.schedule(new ResendTimerTask(), 500);
        } catch (IllegalStateException e) {
            SparkLog.warn("[ble data]java.lang.IllegalStateException: Timer already cancelled.");
        }
    }

    public BleDataSender start() {
        this.enabled = true;
        this.paused = false;
        this.endOfData = false;
        this.retryCount = 10;
        this.restartTimer();
        return this;
    }

    public final void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public static int getRetryCount(BleDataSender sender) {
        return sender.retryCount;
    }

    public void reset() {
        this.cancelTimer();
        this.sequenceNumber = 0;
        this.endOfData = false;
        this.window.clear();
        ((Buffer) this.buffer).clear();
        this.paused = false;
        this.enabled = false;
    }

    /**
     * Stops the timer and flags the stream ended, but leaves pending bytes and the window
     * untouched, unlike reset.
     */
    public void markEnd() {
        this.cancelTimer();
        this.enabled = false;
        this.endOfData = true;
        this.sequenceNumber = 0;
    }

    public ArrayList<byte[]> drainPackets() {
        synchronized (lock) {
            ArrayList<byte[]> list = new ArrayList<>();
            // No new group is cut while two groups are still held in the window.
            if (this.window.getBufferedCount() >= FrameConfig.groupLen * 2) {
                SparkLog.info("getSendDataArray 发送空间不足");
                return list;
            }
            int dataLen = this.buffer.position();
            // A partial group is sent only after writeData has flagged the end of data.
            if (dataLen < FrameConfig.groupByteSize && !this.endOfData) {
                SparkLog.info("getSendDataArray 发送数据不足");
                return list;
            }
            dataLen = dataLen >= FrameConfig.groupByteSize ? FrameConfig.groupByteSize : dataLen;
            if (dataLen <= 0) {
                SparkLog.info("getSendDataArray dataLen %s", dataLen);
                return list;
            }
            byte[] temp = new byte[dataLen];
            ((Buffer) this.buffer).flip();
            this.buffer.get(temp);
            this.buffer.compact();
            Log.i("tag", "need onFinish data is : " + HexUtil.encodeHexString(temp));
            // each frame carries one sequence byte followed by the payload
            int partLen = FrameConfig.frameSize - 1;
            int offset = 0;
            // Example with defaults: 360 bytes at 19 payload bytes per frame give 18 frames of 20
            // bytes and a last frame of 19 bytes, 19 frames in all, matching groupLen.
            while (offset < dataLen) {
                int temLen = dataLen - offset;
                if (temLen > partLen) {
                    temLen = partLen;
                }
                byte[] fragment = new byte[temLen + 1];
                fragment[0] = (byte) (this.sequenceNumber & 0xFF);
                Log.i("BleSendData", "startSN is :" + this.sequenceNumber);
                System.arraycopy(temp, offset, fragment, 1, temLen);
                this.window.addPacket(fragment, false);
                ++this.sequenceNumber;
                offset += temLen;
                list.add(fragment);
            }

            return list;
        }
    }

    public void writeData(byte[] data, boolean isEnd) {
        synchronized (lock) {
            SparkLog.warn("[ble data]【设备数据】 to dev---------> write data end is : " + isEnd + ",length is : " + data.length + " remaining :" + this.buffer.remaining() + " 小于限制？" + (this.buffer.remaining() <= data.length));
            // Grows when the data would fill or exceed the free space; the new capacity is (old
            // capacity + data length) * 2, e.g. (245,760 + 200) * 2 = 491,920, and only the
            // pending bytes are copied over.
            if (this.buffer.remaining() <= data.length) {
                ByteBuffer newBuffer = ByteBuffer.allocate((this.buffer.limit() + data.length) * 2);
                newBuffer.put(this.buffer.array(), 0, this.buffer.position());
                this.buffer = newBuffer;
            }

            this.buffer.put(data);
            // Each write overwrites the end flag, so a later write with isEnd false clears it.
            this.endOfData = isEnd;
        }
    }

    public void handleResponse(byte[] data) throws Exception {
        synchronized (lock) {
            if (data == null) {
                return;
            }
            // Any reply pushes the resend timeout back 500 ms and restores the retry count.
            this.restartTimer();
            this.retryCount = 10;
            int len = data.length;
            byte type = data[0];
            // Short replies of type 10 under 3 bytes or type 4 under 7 bytes are dropped, after
            // the timer has already been restarted.
            if (10 == type && len < 3 || 4 == type && len < 7) {
                SparkLog.warn("[ble data]【设备数据】error command");
                return;
            }
            int isEnd = data[1] & 255;
            int sn = data[2] & 255;
            // Bytes 1 and 2 form a little-endian 16-bit capacity: 0x2C then 0x01 give 44 + 256 =
            // 300.
            int receivableBufferAvailability = isEnd | sn << 8;
            SparkLog.warn("[ble data]【设备数据】机器容量: " + receivableBufferAvailability);

            // At 40 or below, canAcceptData returns false until a later reply reports more room.
            if (receivableBufferAvailability <= 40) {
                SparkLog.warn("[ble data]【设备数据】机器容量低于40,应该 等待下次机器发送容量。");
                this.paused = true;
            } else {
                this.paused = false;
            }
            if (4 == type) {
                this.window.onConfirmInfo(this.callback, data, false);
            }
        }

    }

    /**
     * Runs on the Timer thread, under lock. Starting from 10, the send is abandoned after ten
     * expiries with no reply, about 5 s, and the callback gets onReady.
     */
    class ResendTimerTask extends TimerTask {
        /**
         * Captured while BleDataSender.this.timer already holds the Timer this task is scheduled
         * on.
         */
        private final Timer owner = BleDataSender.this.timer;

        public ResendTimerTask() {
        }

        @Override
        public void run() {
            synchronized (lock) {
                // A task whose Timer has since been replaced or cleared does nothing, so a late
                // run cannot spend a retry belonging to the current timer.
                if (owner != BleDataSender.this.timer) {
                    return;
                }
                BleDataSender.getLogger().log(Level.WARNING, "onFinish data Timer up!");
                BleDataSender.decrementRetryCount(BleDataSender.this);
                if (BleDataSender.getRetryCount((BleDataSender.this)) <= 0) {
                    BleDataSender.this.markEnd();
                    BleDataSender.getCallback(BleDataSender.this).onReady();
                } else {
                    BleDataSender.restartTimerOf(BleDataSender.this);
                }
            }
        }
    }
}
