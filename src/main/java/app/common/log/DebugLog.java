package app.common.log;

import app.logging.Logger2;

import java.util.Arrays;

/**
 * Static log front used by the SDK and device code; every call goes to app.logging.Logger2 (so it
 * logs only once Logger2 is enabled). A message is formatted only when arguments are given, and a
 * message that does not fit its arguments is logged as is, with the arguments appended.
 */
public final class DebugLog {

    private DebugLog() {
    }

    private static String format(String fmt, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(fmt);
        }
        try {
            return String.format(String.valueOf(fmt), args);
        } catch (RuntimeException e) {
            return fmt + " " + Arrays.toString(args);
        }
    }

    public static void log(String fmt, Object... args) {
        Logger2.logInfo("%s", format(fmt, args));
    }

    /** Logs an object as its text, unformatted. */
    public static void log(Object msg) {
        Logger2.logInfo("%s", String.valueOf(msg));
    }

    public static void logf(String fmt, Object... args) {
        Logger2.logInfo("%s", format(fmt, args));
    }

    public static void info(String fmt, Object... args) {
        Logger2.logInfo("%s", format(fmt, args));
    }

    public static void debug(String fmt, Object... args) {
        Logger2.logDebug("%s", format(fmt, args));
    }

    public static void warn(String fmt, Object... args) {
        Logger2.logError("%s", format(fmt, args));
    }

    public static void error(String fmt, Object... args) {
        Logger2.logError("%s", format(fmt, args));
    }

    public static void print(String msg) {
        Logger2.logInfo("%s", msg);
    }
}
