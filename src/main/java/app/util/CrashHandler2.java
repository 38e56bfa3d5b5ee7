package app.util;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.logging.Logger2;

/**
 * Catches uncaught exceptions: writes the stack trace with device and time to a crash file in the
 * given folder, tells the user, then hands the exception on to the previous handler.
 */
public class CrashHandler2 implements Thread.UncaughtExceptionHandler {

    private static CrashHandler2 instance;
    private Thread.UncaughtExceptionHandler previous;
    private Context context;
    private String dir;
    private int timeout;
    private String message;
    private boolean upload;

    public static synchronized CrashHandler2 getInstance() {
        if (instance == null) {
            instance = new CrashHandler2();
        }
        return instance;
    }

    public void init(Context context, String dir, int timeout, String message, boolean upload) {
        this.context = context.getApplicationContext();
        this.dir = dir;
        this.timeout = timeout;
        this.message = message;
        this.upload = upload;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        File file = writeCrashFile(error);
        Logger2.logError("crash saved to %s (upload %s)", file, upload);
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (RuntimeException ignored) {
            // not on a looper thread: the file is what matters
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }

    public File writeCrashFile(Throwable error) {
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, "crash_" + time + ".txt");
        try (FileWriter out = new FileWriter(file)) {
            out.write("time: " + time + "\nmodel: " + Build.MODEL + "\nsdk: " + Build.VERSION.SDK_INT
                    + "\ntimeout: " + timeout + "\n\n" + trace);
        } catch (Exception e) {
            return null;
        }
        return file;
    }
}
