/*
 * Static logging front end over the orhanobut Logger library. init registers a logcat adapter and
 * a disk adapter whose CSV lines are written by a LogWriteHandler on its own HandlerThread. After
 * that, each warn, error, debug, info and logObject call made while enabled is true goes to Logger
 * and is also printed to standard output with a fixed prefix.
 */
package app.ble.log;

import android.content.Context;
import android.os.HandlerThread;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.CsvFormatStrategy;
import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.DiskLogStrategy;
import com.orhanobut.logger.Logger;

import java.io.File;

public class SparkLog {

    /**
     * When false, the level methods reach neither Logger nor standard output.
     */
    public static boolean enabled = true;
    /**
     * Serves as the CSV tag, the log file name prefix and the preference key for the file index.
     */
    public static String logDir = "logs";

    public static void setEnabled(boolean enabled) {
        SparkLog.enabled = enabled;
    }

    public static void printLine(Object obj) {
        System.out.println("Log>>>> " +obj);
    }

    public static void warn(String format, Object... args) {
        if (enabled) {
            Logger.w(format, args);
            printFormatted(format, args);
        }
    }

    public static void printFormatted(String format, Object... args) {
        System.out.println("Log>>>> " +String.format(format,args));
    }

    public static void error(String format, Object... args) {
        if (enabled){
            Logger.e(format, args);
            printFormatted(format, args);
        }
    }

    public static void init(Context context, String dir, int maxFileSize, int maxFileCount) {

        Logger.addLogAdapter(new AndroidLogAdapter());

        File file = new File(dir);
        // mkdir creates only the last path segment; LogWriteHandler calls mkdirs itself before
        // each file lookup.
        if (!file.exists())
            file.mkdir();
        HandlerThread thread = new HandlerThread("SparkLog." + dir);
        thread.start();
        // maxFileSize is taken in units of 1024 * 1000 bytes, so 5 becomes 5,120,000 bytes.
        LogWriteHandler writeHandler = new LogWriteHandler(thread.getLooper(), context, dir, maxFileSize * 1024 * 1000, maxFileCount);
        DiskLogStrategy filePrinter = new DiskLogStrategy(writeHandler);

        CsvFormatStrategy.Builder builder = CsvFormatStrategy.newBuilder();
        builder.tag(logDir);
        builder.logStrategy(filePrinter);
        CsvFormatStrategy logConfig = builder.build();
        Logger.addLogAdapter(new DiskLogAdapter(logConfig));

    }

    public static void debug(String format, Object... args) {
        if (enabled) {
            Logger.d(format, args);
            printFormatted(format, args);
        }
    }

    public static void info(String format, Object... args) {
        if (enabled) {
            Logger.i(format, args);
            printFormatted(format, args);
        }
    }
    public static void logObject(Object obj) {
        if (enabled){
            Logger.d(obj);
            printLine(obj);
        }
    }
}
