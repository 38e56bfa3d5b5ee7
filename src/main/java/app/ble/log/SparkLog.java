package app.ble.log;

import android.content.Context;
import android.os.HandlerThread;

import d.t.b.a_2;
import d.t.b.c_2;
import d.t.b.d_2;
import d.t.b.e_2;
import d.t.b.j_2;

import java.io.File;

public class SparkLog {

    /**
     * Gates every level method; printLine and printFormatted print regardless.
     */
    public static boolean enabled = true;
    public static String logDir = "logs";

    public static void setEnabled(boolean enabled) {
        SparkLog.enabled = enabled;
    }

    public static void printLine(Object obj) {
        System.out.println("Log>>>> " +obj);
    }

    public static void warn(String format, Object... args) {
        if (enabled) {
            j_2.c(format, args);
            printFormatted(format, args);
        }
    }

    public static void printFormatted(String format, Object... args) {
        // The message is always used as a format string, so a literal percent sign must be written
        // as %%.
        System.out.println("Log>>>> " +String.format(format,args));
    }

    public static void error(String format, Object... args) {
        if (enabled){
            j_2.d(format, args);
            printFormatted(format, args);
        }
    }

    /**
     * Call once before file logging. File writes run on their own HandlerThread. maxFileSize
     * counts units of 1,024,000 bytes, so 2 gives 2,048,000; above 2097 the int product overflows.
     */
    public static void init(Context context, String dir, int maxFileSize, int maxFileCount) {

        j_2.a(new a_2());

        File file = new File(dir);
        if (!file.exists())
            file.mkdir();
        HandlerThread thread = new HandlerThread("SparkLog." + dir);
        thread.start();
        LogWriteHandler writeHandler = new LogWriteHandler(thread.getLooper(), context, dir, maxFileSize * 1024 * 1000, maxFileCount);
        e_2 filePrinter = new e_2(writeHandler);

        c_2.a_2 builder = c_2.a();
        builder.a(logDir);
        builder.a(filePrinter);
        c_2 logConfig = builder.a();
        j_2.a(new d_2(logConfig));

    }

    public static void debug(String format, Object... args) {
        if (enabled) {
            j_2.b(format, args);
            printFormatted(format, args);
        }
    }

    public static void info(String format, Object... args) {
        if (enabled) {
            j_2.a(format, args);
            printFormatted(format, args);
        }
    }
    public static void logObject(Object obj) {
        if (enabled){
            j_2.a(obj);
            printLine(obj);
        }
    }
}
