/*
 * Stand-in for the translator device (not rebuilt hardware): the device as RxAndroidBle 1.17.2's
 * RxBleDevice shows it. establishConnection opens a StandInBleConnection to StandInDevice when the
 * device is reachable and Bluetooth is on; disposing the subscription closes the link.
 */
package standin.device;

import android.bluetooth.BluetoothDevice;

import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.Timeout;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class StandInBleDevice implements RxBleDevice {
    private static final Map<String, StandInBleDevice> devices = new HashMap<>();

    final String mac;
    final BehaviorSubject<RxBleConnection.RxBleConnectionState> state =
            BehaviorSubject.createDefault(RxBleConnection.RxBleConnectionState.DISCONNECTED);

    StandInBleDevice(String mac) {
        this.mac = mac;
    }

    static synchronized StandInBleDevice forMac(String mac) {
        StandInBleDevice d = devices.get(mac);
        if (d == null) {
            d = new StandInBleDevice(mac);
            devices.put(mac, d);
        }
        return d;
    }

    void setState(RxBleConnection.RxBleConnectionState s) {
        state.onNext(s);
    }

    @Override
    public Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges() {
        return state.distinctUntilChanged();
    }

    @Override
    public RxBleConnection.RxBleConnectionState getConnectionState() {
        return state.getValue();
    }

    @Override
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        return Observable.defer(() -> {
            StandInDevice device = StandInDevice.get();
            setState(RxBleConnection.RxBleConnectionState.CONNECTING);
            if (!mac.equals(device.mac) || !device.reachable || !StandInBleClient.bluetoothOn()) {
                setState(RxBleConnection.RxBleConnectionState.DISCONNECTED);
                return Observable.<RxBleConnection>error(new BleDisconnectedException(mac, 133));
            }
            if (device.connection != null) {
                device.connection.close(null);
            }
            StandInBleConnection c = new StandInBleConnection(device);
            device.onConnected(c);
            setState(RxBleConnection.RxBleConnectionState.CONNECTED);
            return c.link.startWith((RxBleConnection) c)
                    .doOnDispose(() -> {
                        if (c.open) {
                            setState(RxBleConnection.RxBleConnectionState.DISCONNECTING);
                            c.close(null);
                        }
                    });
        });
    }

    @Override
    public Observable<RxBleConnection> establishConnection(boolean autoConnect, Timeout timeout) {
        return establishConnection(autoConnect);
    }

    @Override
    public String getName() {
        StandInDevice device = StandInDevice.get();
        return mac.equals(device.mac) ? device.advertisedName() : null;
    }

    @Override
    public String getMacAddress() {
        return mac;
    }

    @Override
    public BluetoothDevice getBluetoothDevice() {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? null : adapter.getRemoteDevice(mac);
    }
}
