package app.ble.callback;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dordeza.lib_spark_sdk.model_broad.BlueCastStatus;

/**
 * Listens for the adapter being switched on or off and passes each change to one listener.
 */
public class BlueCastReceiver extends BroadcastReceiver {
    public BlueCastStatusListener listener;

    public void register(Context context, BlueCastStatusListener listener) {
        this.listener = listener;
        context.getApplicationContext().registerReceiver(this, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public void unregister(Context context) {
        context.getApplicationContext().unregisterReceiver(this);
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            case BluetoothAdapter.STATE_TURNING_OFF:
                listener.onStatus(BlueCastStatus.CLOSING);
                break;
            case BluetoothAdapter.STATE_OFF:
                listener.onStatus(BlueCastStatus.CLOSE);
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                listener.onStatus(BlueCastStatus.OPENING);
                break;
            case BluetoothAdapter.STATE_ON:
                listener.onStatus(BlueCastStatus.OPEN);
                break;
            default:
                break;
        }
    }
}
