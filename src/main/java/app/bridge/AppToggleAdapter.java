/*
 * Relays each open/closed callback to the held application's onBlueStateChanged with the flag
 * unchanged.
 */
package app.bridge;

import com.welnonix.lib_base.app.BaseApplication;

import app.privanix.PrivaNixCallback;

/**
 *一个简单的适配器，桥接“PrivaNixCallback”到“BaseApplication”。
 */
public class AppToggleAdapter implements PrivaNixCallback {

    /**
     * Set once; a null value fails only when a callback arrives.
     */
    public final BaseApplication mApplication;

    public AppToggleAdapter(BaseApplication application) {
        mApplication = application;
    }

    @Override
    public void onStateChanged(boolean open) {
        mApplication.onBlueStateChanged(open);
    }
}
