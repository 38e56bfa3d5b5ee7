package app.startup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities and tells the callback when the app moves to the foreground (first
 * activity started) or the background (last one stopped).
 */
public class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    public int started;
    public WatcherCallback callback;

    public interface WatcherCallback {
        void onForeground();

        void onBackground();
    }

    public void register(Application application, WatcherCallback callback) {
        this.callback = callback;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        callback = null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0 && callback != null) {
            callback.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0 && callback != null) {
            callback.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
