package app.startup;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Main-thread timer: startDelay fires once after the delay with the elapsed time; startInterval
 * ticks every period with the time remaining, down to 0. cancel stops either.
 */
public class CountdownTimer {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable pending;

    public interface TickListener {
        void onTick(long milliseconds);
    }

    public void startDelay(long delayMillis, TickListener listener) {
        cancel();
        final long start = SystemClock.uptimeMillis();
        pending = () -> {
            pending = null;
            listener.onTick(SystemClock.uptimeMillis() - start);
        };
        handler.postDelayed(pending, Math.max(0, delayMillis));
    }

    public void startInterval(long totalMillis, long periodMillis, TickListener listener) {
        cancel();
        final long end = SystemClock.uptimeMillis() + totalMillis;
        pending = new Runnable() {
            @Override
            public void run() {
                long left = Math.max(0, end - SystemClock.uptimeMillis());
                listener.onTick(left);
                if (left > 0 && pending == this) {
                    handler.postDelayed(this, Math.min(periodMillis, left));
                } else if (pending == this) {
                    pending = null;
                }
            }
        };
        handler.post(pending);
    }

    public void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
