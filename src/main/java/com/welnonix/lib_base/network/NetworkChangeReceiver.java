package com.welnonix.lib_base.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.network.NetworkListener;

/**
 * Hears connectivity changes and reports whether a network is up and whether it is Wi-Fi.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    private final NetworkListener listener;

    public NetworkChangeReceiver(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        listener.onNetworkChanged(connected, connected && info.getType() == ConnectivityManager.TYPE_WIFI);
    }
}
