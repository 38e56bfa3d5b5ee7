/*
 * Builds timing records and hands each one to LogManager.logAsync under the given name. record,
 * which every method except recordTts(String) reaches, is synchronized and shares counter,
 * lastTimeMillis and buffer across calls.
 */
package asr.speedlog;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.atomic.AtomicLong;

public class SpeedLog {

    public static String TAG = "AsrSpeedLog--TAG";

    public static Context appContext;

    public static long lastTimeMillis = 0;

    public static AtomicLong counter = new AtomicLong(0L);

    public static StringBuilder buffer;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        LogFile.setContext(appContext);
    }

    /**
     * A call with values starts a new buffer holding the call number; a call with no or null
     * values appends to the previous buffer and logs all of it again, and logs nothing before any
     * buffer exists. E.g. the 7th call record("send", "back2app", 3) 40 ms after the last queues
     * [["7"],["<t1> send(40)back2app,3"]] with a newline.
     */
    public static synchronized void record(final String value, final Object... values) {

        long t1 = System.currentTimeMillis();
        long cc = counter.incrementAndGet();
        if (values != null && values.length > 0) {
            buffer = new StringBuilder("[[" + cc + "],");
        }

        long t2 = t1 - lastTimeMillis;
        lastTimeMillis = t1;
        if (buffer != null) {
            // Gaps above 100000 ms print X, which covers the first call because lastTimeMillis
            // starts at 0.
            buffer.append("[\"").append(t1).append(" ").append(value).append("(").append(t2 > 100000 ? "X" : t2).append(")");

            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    buffer.append(values[i]);
                    if (i != values.length - 1) {
                        buffer.append(",");
                    }
                }
            }
            if (values != null && values.length > 0 && "back2app".equals(values[0])) {
                buffer.append("\"]]\n");
                LogManager.logAsync(value, buffer.toString());
                Log.e(TAG, buffer.toString());
            } else {
                buffer.append("\"],");
                LogManager.logAsync(value, buffer.toString());
            }
        }
    }

    public static void recordTts(String tag) {
        // Bypasses record, so this line carries no call number or gap and leaves buffer and
        // counter untouched.
        LogManager.logAsync("tts_log", "[\"" + tag + "\"]");
    }

    // The callers name record() after what they log; every form below is a record() line.

    public static void recordTts(String value, Object... values) {
        record(value, values);
    }

    public static void log(String value, Object... values) {
        record(value, values);
    }

    public static void logEvent(String value, Object... values) {
        record(value, values);
    }

    public static void recordEvent(String value, Object... values) {
        record(value, values);
    }

    public static void recordSocket(String value, Object... values) {
        record(value, values);
    }

    public static void recordTiming(String value, Object... values) {
        record(value, values);
    }
}
