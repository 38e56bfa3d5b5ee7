package asr.speedlog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives the speed-log broadcasts (extras type, time, tag, log, param) and hands each to a
 * LogBroadcastTask on one worker thread. The task keeps the times of one round in the static slots
 * below and, at "back2app", sends a summary to the listener.
 */
public class LogReciver extends BroadcastReceiver {

    public interface LogListener {
        void onLog(String log);
    }

    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static volatile LogListener listener;
    private static long recordStart;
    private static long recordEnd;
    private static long sampleCount;
    private static long totalBytes;
    private static long packetCount;
    private static long lastLatency;
    private static long maxLatency;
    /** Last accepted tag; only a larger tag adds text. */
    private static long minLatency = -1;

    private StringBuilder pendingText = new StringBuilder();
    private StringBuilder pendingLog = new StringBuilder();

    @Override
    public void onReceive(Context context, Intent intent) {
        worker.execute(new LogBroadcastTask(this, intent));
    }

    public static void setListener(LogListener l) { listener = l; }
    public static LogListener getListener() { return listener; }

    public static synchronized void setRecordStart(long v) { recordStart = v; }
    public static synchronized long getRecordStart() { return recordStart; }
    public static synchronized void setRecordEnd(long v) { recordEnd = v; }
    public static synchronized long getRecordEnd() { return recordEnd; }
    public static synchronized void setSampleCount(long v) { sampleCount = v; }
    public static synchronized long getSampleCount() { return sampleCount; }
    public static synchronized void setTotalBytes(long v) { totalBytes = v; }
    public static synchronized long getTotalBytes() { return totalBytes; }
    public static synchronized void setPacketCount(long v) { packetCount = v; }
    public static synchronized long getPacketCount() { return packetCount; }
    public static synchronized void setLastLatency(long v) { lastLatency = v; }
    public static synchronized long getLastLatency() { return lastLatency; }
    public static synchronized void setMaxLatency(long v) { maxLatency = v; }
    public static synchronized long getMaxLatency() { return maxLatency; }
    public static synchronized void setMinLatency(long v) { minLatency = v; }
    public static synchronized long getMinLatency() { return minLatency; }

    public static StringBuilder getPendingText(LogReciver r) { return r.pendingText; }
    public static void setPendingText(LogReciver r, StringBuilder sb) { r.pendingText = sb; }
    public static StringBuilder getPendingLog(LogReciver r) { return r.pendingLog; }
    public static void setPendingLog(LogReciver r, StringBuilder sb) { r.pendingLog = sb; }
}
