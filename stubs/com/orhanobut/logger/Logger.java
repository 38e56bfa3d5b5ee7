// Stand-in for the Orhanobut logger 2.2.0 (not served by Maven Central): only the members this app calls.
package com.orhanobut.logger;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static front: formats a message (String.format when arguments are given) and passes it to every
 * added LogAdapter that takes the priority. With no adapter added nothing is logged.
 */
public final class Logger {
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int ASSERT = 7;

    private static final List<LogAdapter> adapters = new CopyOnWriteArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        if (adapter == null) throw new NullPointerException("adapter");
        adapters.add(adapter);
    }

    public static void d(String message, Object... args) {
        log(DEBUG, message, args);
    }

    /** Logs an object at DEBUG level; arrays are printed element by element. */
    public static void d(Object object) {
        String text;
        if (object == null) text = "null";
        else if (object instanceof Object[]) text = Arrays.deepToString((Object[]) object);
        else if (object.getClass().isArray()) {
            String s = Arrays.deepToString(new Object[]{object});
            text = s.substring(1, s.length() - 1);
        }
        else text = object.toString();
        dispatch(DEBUG, text);
    }

    public static void i(String message, Object... args) {
        log(INFO, message, args);
    }

    public static void w(String message, Object... args) {
        log(WARN, message, args);
    }

    public static void e(String message, Object... args) {
        log(ERROR, message, args);
    }

    private static void log(int priority, String message, Object... args) {
        String text = message == null ? "null" : message;
        if (args != null && args.length > 0) {
            text = String.format(text, args);
        }
        dispatch(priority, text);
    }

    private static void dispatch(int priority, String text) {
        for (LogAdapter adapter : adapters) {
            if (adapter.isLoggable(priority, null)) {
                adapter.log(priority, null, text);
            }
        }
    }
}
