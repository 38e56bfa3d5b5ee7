/*
 * Drives one receive pass over a DataAssembler. feedData adds each frame and emits any completed
 * group, checkReceivedLength compares the total received with an expected length, and finishWork
 * flushes the last partial group once. While data is short, a repeating timer passes the gap
 * bitmap to the callback again. When its countdown runs out, the timer ends the session through
 * BleSessionManager.abortSending. finishWork does nothing unless startWork has run, and reset
 * returns everything to idle.
 */
package app.ble.send2;

import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;

import app.ble.log.SparkLog;
import app.ble.manager.SparkBleManager;
import app.ble.send.BleSessionManager;
import app.startup.CountdownTimer;

import app.common.log.DebugLog;

import java.util.logging.Logger;

//接收 controller
public class ReceiveController {
    private static final java.util.logging.Logger logger = Logger.getLogger(ReceiveController.class.getName());
    private final Object lock = new Object[0];
    /**
     * Ticks left before the timer gives up. It is restored to 5 by reset and by startTimerForV1,
     * not by startWork.
     */
    private int timerOut = 5;
    private boolean isWorking;
    private DataAssembler assembler = new DataAssembler();
    private ReceiveCallback callback;
    private CountdownTimer timer;

    public ReceiveController(ReceiveCallback callback) {
        this.callback = callback;
    }

    /**
     * 检查是否收满数据,如果没收满则拉取数据
     */
    public boolean checkReceivedLength(int length) {
        // Example: expected 900 with 700 received. The head group is checked with needCheck, so
        // the callback gets its bitmap, or the group itself if it is complete; the timer is
        // restarted and false is returned. With 900 or more received, the timer is cancelled and
        // true is returned.
        int all = assembler.getTotalLength();

        if (all < length) {
            assembler.processCurrent(callback, true, false);
        }
        SparkLog.warn("[ble data]【数据长度】已收到的数据长度 " + all);
        //all 当前收到的总数，length 当前片段的总数
        if (all < length) {
            SparkLog.warn("[ble data]【数据长度】length < all ");
            startTimer();
            return false;
        } else {
            SparkLog.warn("[ble data]【数据长度】length >= all ");
            cancelTimer();
            return true;
        }
    }

    public synchronized boolean finishWork() {
        // Synchronized with the isWorking check, so only the first call after startWork flushes.
        // It passes isFinal, so the head group goes out through onPacket even when incomplete.
        if (isWorking == false) {
            SparkLog.warn("⚠️⚠️⚠️[ble data]【结束当前传输】isWorking == false");
            return false;
        }

        isWorking = false;

        SparkLog.warn("[ble data]【结束当前传输】finish receive voice from machine");
        cancelTimer();

        assembler.processCurrent(callback, false, true);
        return true;
    }

    /**
     * 当前已收到的数据长度。
     */
    public int getReceivedLength() {
        return assembler.getTotalLength();
    }

    public DataAssembler getAssembler() {
        return assembler;
    }

    private void startTimer() {
        synchronized (lock) {
            cancelTimer();
            if (timer == null) {
                timer = new CountdownTimer();
            }
            // Each tick decrements timerOut. Starting from 5, the sixth tick reaches -1 and aborts
            // the session; earlier ticks re-check the head group and schedule the next tick.
            timer.startDelay(500, l -> {
                timerOut--;
                if (timerOut < 0) {
                    SparkLog.warn("[ble data]time out is 0, call finish");
                    BleSessionManager.getInstance().abortSending();
                    return;
                }
                SparkLog.warn("[ble data]【定时器】parseCurrentData timerOut = "+ timerOut);
                assembler.processCurrent(callback, true, false);
                startTimer();
            });
        }
    }



    /**
     * 开始工作
     */
    public void startWork() {
        SparkLog.warn("ble data start");

        isWorking = true;
        assembler.clear();
    }

    private void startTimerForV1() {
        // Only Version1 devices start a timer for each frame. Restoring timerOut to 5 after each
        // frame means the countdown runs out only once frames stop arriving.
        if (SparkBleManager.getInstance().getDeviceVersion() == BleDeviceVersion.Version1) {
            startTimer();
            timerOut = 5;
        }
    }

    /*
     * cancel timer
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /*
     * on data receive
     */
    public void feedData(byte[] data) {
        if (null == data) {
            SparkLog.warn("[ble data]data empty");
            return;
        }
        startTimerForV1();
        assembler.addPacket(data, true);
        // Each frame is stored as received, and the head group is emitted only if it is complete;
        // the return value is only logged.
        if (assembler.processCurrent(callback, false, false) == true) {
            SparkLog.warn("[ble data][parseCurrentData] resetTimer ");
        }
    }

    /*
     * clear
     */
    public void reset() {
        DebugLog.log("ble receive data clear");
        // Unlike finishWork, this discards the head group without emitting it, and it restores the
        // countdown.
        cancelTimer();
        isWorking = false;
        assembler.clear();
        timerOut = 5;
    }

    /**
     * From DataAssembler, onParsed carries either a gap bitmap alone, with data null and
     * needConfirm false, or a bitmap with a completed group and needConfirm true. onPacket carries
     * the final group. The int is the group's position among the committed groups.
     */
    public interface ReceiveCallback {
        void onParsed(byte[] confirm, byte[] data, boolean needConfirm, int tangNumber);

        void onPacket(byte[] result, int sn);
    }
}
