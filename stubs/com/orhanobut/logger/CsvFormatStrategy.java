// Stand-in for the Orhanobut logger 2.2.0 (not served by Maven Central): only the members this app calls.
package com.orhanobut.logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats each log call as one CSV line: epoch millis, local date-time, level, tag, message
 * (tag and message quoted, quotes doubled, line breaks folded to spaces), ending in a line break,
 * and hands it to its LogStrategy.
 */
public class CsvFormatStrategy implements FormatStrategy {
    private static final String NEW_LINE = System.getProperty("line.separator", "\n");

    private final String tag;
    private final LogStrategy logStrategy;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    private CsvFormatStrategy(Builder b) {
        this.tag = b.tag;
        this.logStrategy = b.logStrategy;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceOnlyTag, String message) {
        String t = tag;
        if (onceOnlyTag != null && !onceOnlyTag.isEmpty() && !onceOnlyTag.equals(tag)) {
            t = tag + "-" + onceOnlyTag;
        }
        long now = System.currentTimeMillis();
        String date;
        synchronized (dateFormat) {
            date = dateFormat.format(new Date(now));
        }
        String line = now + "," + date + "," + level(priority) + "," + quote(t) + "," + quote(message) + NEW_LINE;
        logStrategy.log(priority, t, line);
    }

    private static String quote(String s) {
        if (s == null) s = "";
        return "\"" + s.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ').replace("\"", "\"\"") + "\"";
    }

    private static String level(int priority) {
        switch (priority) {
            case Logger.VERBOSE: return "VERBOSE";
            case Logger.DEBUG: return "DEBUG";
            case Logger.INFO: return "INFO";
            case Logger.WARN: return "WARN";
            case Logger.ERROR: return "ERROR";
            case Logger.ASSERT: return "ASSERT";
            default: return String.valueOf(priority);
        }
    }

    public static final class Builder {
        private String tag = "PRETTY_LOGGER";
        private LogStrategy logStrategy;

        private Builder() {
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder logStrategy(LogStrategy logStrategy) {
            this.logStrategy = logStrategy;
            return this;
        }

        /** Needs a logStrategy (this app always gives a DiskLogStrategy). */
        public CsvFormatStrategy build() {
            if (logStrategy == null) throw new IllegalStateException("logStrategy is required");
            return new CsvFormatStrategy(this);
        }
    }
}
