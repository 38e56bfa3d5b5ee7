/*
 * Appends queued text lines to one file in a given directory, reusing the most recently modified
 * file there unless it has reached 2 MiB (2097152 bytes). The constructor picks and creates the
 * file, then submits a LogWriterTask to a single-thread executor shared by all instances; that
 * task drains pendingLines, which writeLine and writeEntry fill from any thread. A writer task
 * returns only once its file passes 2 MiB or an exception occurs, so a newer instance's writer
 * starts only after earlier ones have finished.
 */
package asr.speedlog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

/**
 * Writes queued log lines to a file in a directory, continuing the newest file there until it reaches 2 MiB.
 */
public class LogFile {


    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static Context context;

    public long createTime = 0L;
    public       File file;
    // the file's full path
    public       String       path           = null;
    public       String       fileName       = null;
    public long   bytesWritten;


    public Queue<String> pendingLines;

    public LogFile(String directory) {
        createTime = System.currentTimeMillis();
        bytesWritten = 0;
        pendingLines = new ConcurrentLinkedQueue<>();
        // Returns "" for a missing or empty directory, which leads to a name built from
        // createTime.
        fileName = findNewestFileName(directory);
        if (TextUtils.isEmpty(fileName)) {
            fileName = "asr_speed_" + createTime + ".txt";
        }
        String ress = new File(directory, fileName).getAbsolutePath();
        path = ress;
        File direcFile = new File(directory);
        if (!direcFile.exists()) {
            direcFile.mkdirs();
        }
        file = new File(ress);
        // getSize gives -1 only for a null file and 0 for one not yet created; e.g. a newest file
        // of 2100000 bytes is left alone and a fresh asr_speed_<createTime>.txt is used.
        if (getSize() >= 2097152L || getSize() < 0) {
            fileName = "asr_speed_" + createTime + ".txt";
            String r = new File(directory, fileName).getAbsolutePath();
            path = r;
            file = new File(path);
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Lines queued before this task gets the executor thread wait in pendingLines.
        executor.submit(new LogWriterTask(this));
    }

    public static long setBytesWritten(LogFile logFile, long bytesWritten) {
        logFile.bytesWritten = bytesWritten;
        return bytesWritten;
    }

    public static File getFile(LogFile logFile) {
        return logFile.file;
    }

    public static Queue<String> getPendingLines(LogFile logFile) {
        return logFile.pendingLines;
    }

    public static long getBytesWritten(LogFile logFile) {
        return logFile.bytesWritten;
    }

    public static String getPath(LogFile logFile) {
        return logFile.path;
    }

    public long latestModified = 0L;

    /**
     * Checks every entry, subdirectories included, keeping the one with the largest lastModified;
     * ties keep the earlier listed one, entries reporting 0 are never chosen, and an exception
     * returns the name found so far.
     */
    public final String findNewestFileName(String directory) {
        File dir = new File(directory);
        File[] files = dir.listFiles();
        String name = "";
        try {
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.lastModified() > latestModified) {
                        latestModified = f.lastModified();
                        name = f.getName();
                    }
                }
            }
        } catch (Exception e) {
        }
        return name;
    }

    // delete old files if exist
    public long   latestOtherModified = 0;
    public File   newestOtherFile     = null;

    /**
     * Keeps only the current file and the newest other entry: a newer entry replaces the kept one,
     * which is then deleted, and older entries are deleted at once. E.g. others A (time 5), B (9),
     * C (3): A is kept, deleted when B comes, and C is deleted, leaving B.
     */
    public void cleanOldFiles() {
        File dir = file.getParentFile();
        File[] files = dir.listFiles();
        Log.d("--file__", "file num:" + files.length);
        if (files.length > 1) {
            for (File f : files) {
                Log.d("--file__", "exit:::" + f.getAbsolutePath());
                Log.d("--file__", "writing:::" + file.getAbsolutePath());
                if (!f.getAbsolutePath().equals(file.getAbsolutePath())) {
                    Log.d("--file__", "delete:::" + f.getAbsolutePath());
                    if (latestOtherModified < f.lastModified()) {
                        if (newestOtherFile != null) {
                            newestOtherFile.delete();
                        }
                        latestOtherModified = f.lastModified();
                        newestOtherFile = f;
                    } else {
                        f.delete();
                    }
                    Log.d("--file__", "after delete:::" + f.getAbsolutePath());
                }
            }
        }
    }

    public static void setContext(Context c) {
        context = c;
    }

    public long getSize() {



        if (file == null) {
            Log.d("--file__","file is null");
            return -1;
        }
        return file.length();
    }

    public void writeLine(String line) {
        // Only enqueues; the line reaches the file when the writer task next polls it, or never
        // once that task has stopped.
        pendingLines.offer(line + "\n");
    }

    /**
     * Queues the values, joined as a JSON array without its brackets, as one line.
     * The tag and timestamp are not written.
     *
     * @param tag       A string identifying the entry type/code
     * @param timestamp The time of the event
     * @param values    An array of values associated with the event
     */
    public void writeEntry(String tag, long timestamp, Object... values) {
        writeLine(formatEntry(tag, timestamp, values));
    }

    public static final String formatEntry(String tag, long timestamp, Object... values) {
        JSONArray array = new JSONArray();
        for (Object value : values) {
            array.put(value);
        }
        String entry = array.toString();
        // Cuts the array's first and last characters, so ["a",1] becomes "a",1 and no values give
        // an empty line; string values stay quoted and escaped as JSON.
        return entry.substring(0, entry.length() - 1).substring(1);
    }

    public void release() {
    }

}
