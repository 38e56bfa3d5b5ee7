/*
 * Keeps one current LogFile for the app and replaces it once it reaches 2 MiB, first pruning older
 * files beside it. The directory comes from init or lazily from AppAccount, falling back to the
 * external storage root, and files go into its "aliebao" subdirectory. logAsync queues LogTasks on
 * a single-thread executor, so they run one at a time in submission order.
 */
package asr.speedlog;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.speech.AppAccount;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Manager for logs.
 */

public class LogManager {

    public static Context appContext;

    public static String  logDirectory;

    public static LogFile logFile;
    public static ExecutorService executor = Executors.newSingleThreadExecutor();


    public static LogFile getLogFile(long timestamp) {
        return openLogFile(timestamp);
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getLogDirectory() {

        try {
            if (TextUtils.isEmpty(logDirectory)) {
                // Exceptions are swallowed, leaving the field null or empty so openLogFile falls
                // back to external storage.
                logDirectory = AppAccount.getInstance(appContext).getLogDir();
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return logDirectory;
    }

    /**
     * Returns the current log file, starting a new one once the current one reaches 2 MiB.
     */
    public static LogFile openLogFile(long timestamp) {
        // Checked on every call, so each entry may trigger rollover; cleanOldFiles must run before
        // the reference is dropped because it works from the old file's directory.
        if (logFile != null && logFile.getSize() >= 2097152L) {
            Log.d("--file__","maxLine");
            logFile.cleanOldFiles();
            logFile = null;
        }

        if (logFile == null) {
            Log.d("--file__","aLogFile==null");
            String directory = LogManager.getLogDirectory();
            if (TextUtils.isEmpty(directory)) {
                directory = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            logFile = new LogFile(new File(directory, "aliebao").getAbsolutePath());
        }

        return logFile;
    }

    public static void init(Context context, String directory) {
        appContext = context.getApplicationContext();
        AppAccount.getInstance(context).setLogDir(directory);
        logDirectory = directory;
    }

    /**
     * Asynchronously log speed record.
     */
    public static void logAsync(String tag, Object... values) {
        executor.execute(new LogTask(values, tag));
    }
}
