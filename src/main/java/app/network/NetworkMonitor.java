/*
 * Registers one process-wide receiver for connectivity broadcasts on the given Context.
 */
package app.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.welnonix.lib_base.network.NetworkChangeReceiver;

public class NetworkMonitor {


    public static NetworkChangeReceiver receiver;

    /**
     * 注册监听网络状态变化
     */
    public static void register(Context context, NetworkListener listener) {
        // Only the first call registers; later calls, and the listener they pass, are ignored
        // while receiver is non-null.
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            receiver = new NetworkChangeReceiver(listener);
            context.registerReceiver(receiver, intentFilter);
        }
    }
}
