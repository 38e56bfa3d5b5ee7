package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welnonix.lib_base.blue.BlueStatus;

/**
 * Turns adapter on/off changes and ACL link events into BlueStatus values for one listener.
 */
public class BluetoothTracker extends BroadcastReceiver {
    public BlueStatusListener listener;

    public void register(Context context, BlueStatusListener listener) {
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException notRegistered) {
            // already unregistered
        }
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BlueStatus status = toStatus(intent);
        if (status != null && listener != null) {
            listener.onStatusChanged(status);
        }
    }

    public static BlueStatus toStatus(Intent intent) {
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            return BlueStatus.Connect;
        }
        if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            return BlueStatus.DisConnecet;
        }
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            return null;
        }
        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            case BluetoothAdapter.STATE_TURNING_OFF:
                return BlueStatus.PreapareClose;
            case BluetoothAdapter.STATE_OFF:
                return BlueStatus.Close;
            case BluetoothAdapter.STATE_ON:
                return BlueStatus.Open;
            default:
                return null;
        }
    }
}
