package asr.speedlog;

/**
 * Task to write logs to log files.
 */
public final class LogTask implements Runnable {
    public final Object[] values;
    public final String   tag;

    public LogTask(Object[] values, String tag) {
        this.values = values;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (LogManager.getContext() != null) {
            ((String) values[0]).contains("\n");
        }
        // Get the timestamp and log file.
        final long timestamp = System.currentTimeMillis();
        // May roll over to a new file once the current one reaches 2 MiB.
        final LogFile aLogFile = LogManager.getLogFile(timestamp);

        // Write to the log file.
        aLogFile.writeEntry(tag, timestamp, values);
    }

}
