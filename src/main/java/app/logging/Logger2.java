/*
 * Static front end over the Logger library: while enabled is true, each public method sends the
 * message to Logger and also prints it to standard output tagged with the caller's file, method
 * and line. init registers a logcat adapter and a CSV disk adapter whose lines are written by a
 * LogFileHandler on its own background thread, so file I/O stays off the calling thread.
 */
package app.logging;

import android.content.Context;
import android.os.HandlerThread;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.DiskLogStrategy;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;

import java.io.File;

public class Logger2 {

    /**
     * Starts false, so nothing is logged until setEnabled(true) is called.
     */
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        Logger2.enabled = enabled;
    }

    private static void printObject(Object o) {
        // Index 4 lies past the frames for fetching the trace, this helper and the public log
        // method, so the printed location is that public method's caller.
        StackTraceElement s = Thread.currentThread().getStackTrace()[4];
        System.out.println("Log>>>> [" + s.getFileName()
                + "][" + s.getMethodName()
                + "]:["
                + s.getLineNumber()
                + "]"
                + o);
    }


    private static void printFormatted(String format, Object... args) {
        StackTraceElement s = Thread.currentThread().getStackTrace()[4];
        System.out.println("Log>>>> [" + s.getFileName()
                + "][" + s.getMethodName()
                + "]:["
                + s.getLineNumber()
                + "]" +
                String.format(format, args));
    }

    public static void logText(String text) {
        if (enabled) {
            Logger.i(text);
            printObject(text);
        }
    }

    public static void logError(String msg, Object... args) {
        if (enabled) {
            Logger.e(msg, args);
            // msg is used as a format string both here and by Logger, so a literal % in it must
            // be escaped.
            printFormatted(msg, args);
        }
    }

    public static void logInfo(String msg, Object... args) {
        if (enabled) {
            Logger.i(msg, args);
            printFormatted(msg, args);
        }
    }

    public static void logDebug(String msg, Object... args) {
        if (enabled) {
            Logger.d(msg, args);
            printFormatted(msg, args);
        }
    }

    public static void logObject(Object object) {
        if (enabled) {
            Logger.i(String.valueOf(object));
            printObject(object);
        }
    }

    /**
     * @param tag 日志标记
     * @param dir 日志目录
     */
    public static void init(Context context, String tag, String dir, int lenPerFile, int maxFileCount) {
        // A logcat adapter is added first; the file-backed adapter is added next to it at the end
        // of this method.
        Logger.addLogAdapter(new AndroidLogAdapter());
        File d = new File(dir);
        if (!d.exists()) {
            d.mkdir();
        }
        // The thread's looper drives LogFileHandler.handleMessage; naming it after dir tells
        // writer threads for different directories apart.
        HandlerThread ht = new HandlerThread("log." + dir);
        ht.start();
        // lenPerFile * 1024 * 1000 turns the size into bytes, so 5 gives 5,120,000; the product is
        // an int, so values above 2097 overflow.
        LogFileHandler handler = new LogFileHandler(ht.getLooper(), context, dir, lenPerFile * 1024 * 1000, maxFileCount);
        // DiskLogStrategy hands each formatted CSV line to this handler as a message.
        DiskLogStrategy strategy = new DiskLogStrategy(handler);
        FormatStrategy config = CsvFormatStrategy.newBuilder()
                .tag(tag)
                .logStrategy(strategy)
                .build();
        Logger.addLogAdapter(new DiskLogAdapter(config));
    }
}
