/*
 * Passes each network change callback on to the held application, with the general network flag
 * and the Wi-Fi flag in the same order.
 */
package app.bridge;

import com.welnonix.lib_base.app.BaseApplication;

import app.network.NetworkListener;

/**
 *一个简单的适配器，桥接“NetworkListener”到“BaseApplication”。
 */
public class AppFlagsAdapter implements NetworkListener {

    public final BaseApplication mApplication;

    public AppFlagsAdapter(BaseApplication application) {
        mApplication = application;
    }

    @Override
    public void onNetworkChanged(boolean isNetworkAvailable, boolean isWifiAvailable) {
        // A null application only fails here, when a callback arrives.
        mApplication.onStateChanged(isNetworkAvailable, isWifiAvailable);
    }
}
