// Stand-in for the Orhanobut logger 2.2.0 (not served by Maven Central): only the members this app calls.
package com.orhanobut.logger;

/** Sends every log call to the given format strategy (in this app a CsvFormatStrategy writing to disk). */
public class DiskLogAdapter implements LogAdapter {
    private final FormatStrategy formatStrategy;

    public DiskLogAdapter(FormatStrategy formatStrategy) {
        if (formatStrategy == null) throw new NullPointerException("formatStrategy");
        this.formatStrategy = formatStrategy;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
