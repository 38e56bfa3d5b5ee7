/*
 * Appends log lines to numbered CSV files (log_1.csv, log_2.csv and so on) in dir, on the thread
 * of the Looper it is given. Each message carries one line; getLogFile picks the file, keeping the
 * current number under "log_index" in LogPreferences, and moves to a new file once the latest
 * reaches maxFileSize, deleting the oldest when there are too many.
 */
package app.logging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.welnonix.lib_base.app.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class LogFileHandler extends Handler {

    private final Context context;
    private final String dir;
    /**
     * A byte count compared with File.length(); Logger2 passes lenPerFile * 1024 * 1000.
     */
    private final int maxFileSize;
    private final int maxFileCount;

    /**
     * @param dir          保存目录
     * @param maxFileSize  日志文件最大尺寸
     * @param maxFileCount 最大文件数量
     */
    public LogFileHandler(Looper looper,
                          Context context,
                          String dir,
                          int maxFileSize,
                          int maxFileCount) {
        super(looper);
        this.context = context;
        this.dir = dir;
        this.maxFileSize = maxFileSize;
        this.maxFileCount = maxFileCount;
    }

    private void appendLine(FileWriter writer, String line) throws IOException {
        writer.append(line);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        String line = (String) msg.obj;
        FileWriter writer = null;
        File f = getLogFile(dir, "log");
        try {
            // Opened in append mode and closed after every line, so nothing stays buffered between
            // messages; the line is written exactly as received.
            writer = new FileWriter(f, true);
            appendLine(writer, line);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private File getLogFile(String dir, String fileName) {
        File d = new File(dir);
        if (!d.exists()) {
            d.mkdirs();
        }
        LogPreferences p = LogPreferences.getInstance(BaseApplication.app);
        // Example: stored index 1 with log_1.csv and log_2.csv present ends the loop at index 3,
        // with lastF = log_2.csv and f = log_3.csv.
        Integer logIndex = p.getInt("log_index", 1);
        File f = new File(d, String.format("%s_%s.csv", fileName, logIndex));
        File lastF = null;
        while (f.exists()) {
            logIndex += 1;
            lastF = f;
            f = new File(d, String.format("%s_%s.csv", fileName, logIndex));
        }
        if (lastF == null) {
            return f;
        }
        // In that example, log_2.csv at or over the limit sends writing to log_3.csv and stores 3;
        // otherwise lines keep going to log_2.csv.
        if (lastF.length() >= maxFileSize) {
            p.putInt2("log_index", logIndex);
            trimOldFiles();
            return f;
        }
        return lastF;
    }

    private void trimOldFiles() {
        File[] fs = listFiles2(dir);
        // With maxFileCount 3, two files are left alone, while three or more lose the oldest one,
        // making room for the new file about to be created.
        if (fs.length <= (maxFileCount - 1)) {
            return;
        }
        File f = findOldestFile(fs);
        if (f != null) {
            f.delete();
        }
    }

    private File findOldestFile(File[] fs) {
        String oldest = null;
        long time = 0L;
        for (int i = 0; i < fs.length; i++) {
            long l = fs[i].lastModified();
            if (i == 0) {
                oldest = fs[i].getAbsolutePath();
                time = l;
            }
            if (time > l) {
                oldest = fs[i].getAbsolutePath();
                time = l;
            }
        }
        if (oldest == null) return null;
        return new File(oldest);
    }

    private File[] listFiles2(String path) {
        File f = new File(path);
        return f.listFiles();
    }
}
