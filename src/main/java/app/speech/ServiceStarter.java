package app.speech;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Watchdog for one recognition session: after start, if no stop arrives in time, the sink gets
 * 10022 (final result timeout) online or 10020 (speech timeout) offline, with the session's sid.
 */
public class ServiceStarter {
    public static final long ONLINE_TIMEOUT_MS = 15000;
    public static final long OFFLINE_TIMEOUT_MS = 10000;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable pending;

    public ServiceStarter(Context context) {
        this.context = context;
    }

    public synchronized void start(final String sid, final boolean offline, final EventSink sink) {
        stop();
        pending = new Runnable() {
            @Override
            public void run() {
                synchronized (ServiceStarter.this) {
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                }
                Bundle bundle = new Bundle();
                bundle.putString("asr_sid", sid);
                sink.onEvent(offline ? 10020 : 10022, bundle);
            }
        };
        handler.postDelayed(pending, offline ? OFFLINE_TIMEOUT_MS : ONLINE_TIMEOUT_MS);
    }

    public synchronized void stop() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
