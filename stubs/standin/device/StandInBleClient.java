/*
 * Stand-in for the translator device (not rebuilt hardware): RxAndroidBle 1.17.2's RxBleClient
 * as the app sees it when the host sets the system property spark.device=standin. Scans find
 * StandInDevice while it is reachable; the state follows the (Robolectric) Bluetooth adapter.
 */
package standin.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleScanResult;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.BackgroundScanner;
import com.polidea.rxandroidble2.scan.IsConnectable;
import com.polidea.rxandroidble2.scan.ScanCallbackType;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import java.util.Collections;
import java.util.Set;
import java.util.UUID;

import io.reactivex.Observable;

public class StandInBleClient extends RxBleClient {
    public static final String PROPERTY = "spark.device";

    /** True when the host asked for the stand-in device. */
    public static boolean wanted() {
        return "standin".equals(System.getProperty(PROPERTY));
    }

    public static RxBleClient create(Context context) {
        return new StandInBleClient();
    }

    static boolean bluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public RxBleDevice getBleDevice(String mac) {
        return mac == null ? null : StandInBleDevice.forMac(mac);
    }

    @Override
    public Set<RxBleDevice> getBondedDevices() {
        return Collections.emptySet();
    }

    @Override
    public Set<RxBleDevice> getConnectedPeripherals() {
        StandInDevice d = StandInDevice.get();
        return d.isConnected() ? Collections.singleton(getBleDevice(d.mac)) : Collections.<RxBleDevice>emptySet();
    }

    @Override
    public Observable<RxBleScanResult> scanBleDevices(UUID... filterServiceUUIDs) {
        return Observable.error(new UnsupportedOperationException("not used by the app"));
    }

    /** One advertisement per scan while the device is reachable and not connected; the scan runs until disposed. */
    @Override
    public Observable<ScanResult> scanBleDevices(ScanSettings settings, ScanFilter... filters) {
        return Observable.defer(() -> {
            if (!bluetoothOn()) {
                return Observable.<ScanResult>error(new BleScanException(BleScanException.BLUETOOTH_DISABLED));
            }
            StandInDevice d = StandInDevice.get();
            if (!d.reachable || d.isConnected()) {
                return Observable.<ScanResult>never();
            }
            ScanResult r = new ScanResult(getBleDevice(d.mac), d.rssi, System.nanoTime(),
                    ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES, new StandInScanRecord(d.advertisedName()),
                    IsConnectable.CONNECTABLE);
            return Observable.just(r).concatWith(Observable.<ScanResult>never());
        });
    }

    @Override
    public BackgroundScanner getBackgroundScanner() {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Observable<State> observeStateChanges() {
        return Observable.never();
    }

    @Override
    public State getState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return State.BLUETOOTH_NOT_AVAILABLE;
        return adapter.isEnabled() ? State.READY : State.BLUETOOTH_NOT_ENABLED;
    }

    @Override
    public boolean isScanRuntimePermissionGranted() {
        return true;
    }

    @Override
    public boolean isConnectRuntimePermissionGranted() {
        return true;
    }

    @Override
    public String[] getRecommendedScanRuntimePermissions() {
        return new String[0];
    }

    @Override
    public String[] getRecommendedConnectRuntimePermissions() {
        return new String[0];
    }
}
