/*
 * Turns foreground and background events from the watcher into onGpsStateChanged calls on the held
 * application.
 */
package app.bridge;

import com.welnonix.lib_base.app.BaseApplication;

import app.util.ForegroundWatcher;

/**
 *一个简单的适配器，桥接“ForegroundWatcher”到“BaseApplication”。
 */
public class AppStateAdapter implements ForegroundWatcher.ForegroundListener {

    public final BaseApplication mApplication;

    public AppStateAdapter(BaseApplication application) {
        mApplication = application;
    }

    @Override
    public void onForeground() {
        // Foreground maps to true.
        mApplication.onGpsStateChanged(true);
    }

    @Override
    public void onBackground() {
        // Background maps to false; no other value is ever sent.
        mApplication.onGpsStateChanged(false);
    }
}
