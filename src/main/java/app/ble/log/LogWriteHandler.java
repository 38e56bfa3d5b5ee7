/*
 * Writes each log line to the newest of a series of numbered CSV files, on the looper thread this
 * handler is built with. handleMessage expects a String in obj and appends it to the file that
 * getLogFile picks. getLogFile rolls to the next number once the last file reaches maxFileSize
 * bytes. On a rollover it stores the new number in LogPreferences and calls trimOldFiles to remove
 * the least recently modified file when the directory is full.
 */
package app.ble.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogWriteHandler extends Handler {

    public final Context context;
    public final String dir;
    public final int maxFileSize;
    public final int maxFileCount;

    public LogWriteHandler(Looper looper, Context context, String dir, int maxFileSize, int maxFileCount) {
        super(looper);
        this.context = context;
        this.dir = dir;
        this.maxFileSize = maxFileSize;
        this.maxFileCount = maxFileCount;
    }

    public final void writeLine(FileWriter writer, String line) throws IOException {
        writer.append(line);
    }

    @Override
    public void handleMessage(Message msg) {
        String logMsg = (String) msg.obj;
        File logFile = getLogFile(dir, SparkLog.logDir);
        FileWriter fileWriter = null;
        try {
            // Opened in append mode and closed after each message, so no file handle stays open
            // between lines; on an IOException the line is dropped and the writer is closed
            // quietly.
            fileWriter = new FileWriter(logFile, true);
            writeLine(fileWriter, logMsg);
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            if (fileWriter != null) {
                try {
                    try {
                        fileWriter.flush();
                    } finally {
                        fileWriter.close();
                    }
                } catch (IOException e1) {
                }
            }
        }
    }

    public final File getLogFile(String path, String name) {
        File f2 = null;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Default 0; the scan starts at the number stored at the last rollover, not at zero.
        Long recordIndex = LogPreferences.getInstance(context).getLong(SparkLog.logDir, (long) 0);
        File f1 = new File(dir, String.format("%s_%s.csv", name, recordIndex));
        // f2 ends as the last existing file, f1 as the first free file name
        while (f1.exists()) {
            recordIndex += 1;
            File next = new File(dir, String.format("%s_%s.csv", name, recordIndex));
            f2 = f1;
            f1 = next;
        }
        // Example: stored index 2 with logs_2.csv and logs_3.csv present ends with f2 = logs_3.csv
        // and f1 = logs_4.csv; if logs_3.csv holds at least maxFileSize bytes, 4 is stored and
        // logs_4.csv returned, otherwise logs_3.csv is reused. With no file at the stored index,
        // that file itself is returned.
        if (f2 != null) {
            if (f2.length() >= maxFileSize) {
                LogPreferences.getInstance(context).putLong(SparkLog.logDir, recordIndex);
                trimOldFiles();
                return f1;
            } else {

                return f2;
            }
        }
        return f1;
    }

    public final void trimOldFiles() {
        File[] files = listFiles(dir);
        // At most one file is removed per rollover, and only when the directory already holds
        // maxFileCount or more entries of any kind.
        if (files.length > maxFileCount - 1) {
            File oldestFile = findOldestFile(files);
            if (oldestFile != null) {
                oldestFile.delete();
            }
        }
    }

    public final File findOldestFile(File[] files) {
        long old = 0;
        String oldFileName = null;
        for (int i = 0; i < files.length; i++) {
            long time = files[i].lastModified();
            // The first file seeds the minimum, and the strict comparison keeps the earlier-listed
            // file on equal timestamps.
            if (i == 0) {
                oldFileName = files[i].getAbsolutePath();
                old = time;
            }
            if (old > time) {
                oldFileName = files[i].getAbsolutePath();
                old = time;
            }
        }
        if (oldFileName == null) {
            return null;
        } else {
            return new File(oldFileName);
        }
    }

    public final File[] listFiles(String path) {
        File dir = new File(path);
        return dir.listFiles();
    }
}
