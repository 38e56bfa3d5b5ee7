/*
 * Process-wide entry point for sending logs: a lazily created singleton whose single-thread
 * executor runs SendTasks one at a time in submission order. SendTask reads and replaces the
 * client field through the static accessors.
 */
package app.evderia;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TcpHelper {
    public static volatile TcpHelper instance;

    public TcpClient client;

    public ExecutorService executor;

    {
        executor = Executors.newSingleThreadExecutor();
    }

    public static TcpClient getClient(TcpHelper helper) {
        return helper.client;
    }

    public static TcpClient setClient(TcpHelper helper, TcpClient client) {
        return helper.client = client;
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static TcpHelper getInstance() {
        if (instance == null) {
            synchronized (TcpHelper.class) {
                if (instance == null) {
                    instance = new TcpHelper();
                }
            }
        }
        return instance;
    }

    /**
     * A null context or empty log is dropped with a log line; otherwise the send is queued and
     * this returns at once.
     */
    public void sendLog(Context context, String log) {
        if (null == context) {
            Log.d("TcpHelper", "context is null");
            return;
        }

        if (TextUtils.isEmpty(log)) {
            Log.d("TcpHelper", "log is null");
            return;
        }

        executor.execute(new SendTask(this, context, log));
    }
}
