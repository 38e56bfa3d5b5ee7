package sn.manager;

import android.content.Context;

/**
 * Runs SnManager.startUpdate off the calling thread with the identifiers captured at construction.
 * The argument order is mac, Bluetooth mac, sn.
 */
public class InitRunnable implements Runnable {
    public final SnManager owner;
    public final Context context;
    public final String deviceMac;
    public final String deviceSn;
    public final String deviceBtMac;

    public InitRunnable(SnManager snManager, Context context, String deviceMac, String deviceBtMac, String deviceSn) {
        this.owner = snManager;
        this.context = context;
        this.deviceMac = deviceMac;
        this.deviceBtMac = deviceBtMac;
        this.deviceSn = deviceSn;
    }

    @Override
    public void run() {
        owner.startUpdate(context, deviceMac, deviceBtMac, deviceSn);
    }
}
