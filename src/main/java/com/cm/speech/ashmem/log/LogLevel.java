/*
 * Defines numeric log levels whose values match android.util.Log priorities: VERBOSE 2 through
 * ERROR 6, with FATAL 7 matching ASSERT. They can therefore be compared directly with the
 * priorities CLog receives. The two lookups turn a level into its full or one-letter name.
 */
package com.cm.speech.ashmem.log;

public class LogLevel {
    /**
     * ALL equals VERBOSE and NONE equals FATAL, so a filter set to NONE still lets FATAL messages
     * through.
     */
    public static final int ALL = 2;
    public static final int NONE = 7;

    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int FATAL = 7;

    /**
     * ALL and NONE are accepted here because they share values with VERBOSE and FATAL, and they
     * return those names.
     */
    public static String getLevelName(int logLevel) {
        String levelName;
        switch (logLevel) {
            case VERBOSE:
                levelName = "VERBOSE";
                break;
            case DEBUG:
                levelName = "DEBUG";
                break;
            case INFO:
                levelName = "INFO";
                break;
            case WARN:
                levelName = "WARN";
                break;
            case ERROR:
                levelName = "ERROR";
                break;
            case FATAL:
                levelName = "FATAL";
                break;
            default:
                // Any other value, such as 1 or 8, is rejected with an exception rather than given
                // a fallback name.
                throw new IllegalArgumentException("Invalid com.cm.speech.log level: " + logLevel);
        }
        return levelName;
    }

    /**
     * Same mapping as getLevelName reduced to one letter, e.g. WARN (5) gives W.
     */
    public static String getShortLevelName(int logLevel) {
        String levelName;
        switch (logLevel) {
            case VERBOSE:
                levelName = "V";
                break;
            case DEBUG:
                levelName = "D";
                break;
            case INFO:
                levelName = "I";
                break;
            case WARN:
                levelName = "W";
                break;
            case ERROR:
                levelName = "E";
                break;
            case FATAL:
                levelName = "F";
                break;
            default:
                throw new IllegalArgumentException("Invalid com.cm.speech.log level: " + logLevel);
        }
        return levelName;
    }
}
