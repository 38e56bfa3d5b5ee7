package com.welnonix.lib_base.gps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import app.listener.FlagListener;

/**
 * Hears location provider changes and reports whether GPS is on.
 */
public class GpsStatusReceiver extends BroadcastReceiver {

    private final FlagListener listener;

    public GpsStatusReceiver(FlagListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        listener.onFlagChanged(manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }
}
