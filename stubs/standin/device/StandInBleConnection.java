/*
 * Stand-in for the translator device (not rebuilt hardware): one open link to StandInDevice behind
 * RxAndroidBle 1.17.2's RxBleConnection interface. Writes and reads reach the device model;
 * notifications carry what the device sends. Members the app never calls answer with an error.
 */
package standin.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.polidea.rxandroidble2.ConnectionParameters;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleCustomOperation;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.internal.Priority;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

public class StandInBleConnection implements RxBleConnection {
    final StandInDevice device;
    final PublishSubject<RxBleConnection> link = PublishSubject.create();
    final Map<UUID, PublishSubject<byte[]>> notifications = new HashMap<>();
    boolean open = true;
    int mtu = 23;

    StandInBleConnection(StandInDevice device) {
        this.device = device;
    }

    /** Ends the link: with an error (link lost) or quietly (the app disconnected). */
    void close(Throwable error) {
        if (!open) return;
        open = false;
        if (device.connection == this) device.connection = null;
        if (error != null) {
            link.onError(error);
            for (PublishSubject<byte[]> s : notifications.values()) s.onError(error);
        }
        notifications.clear();
        StandInBleDevice.forMac(device.mac).setState(RxBleConnectionState.DISCONNECTED);
    }

    void emit(UUID uuid, byte[] value) {
        PublishSubject<byte[]> s = notifications.get(uuid);
        if (open && s != null) s.onNext(value);
    }

    private <T> Single<T> lost() {
        return Single.error(new BleDisconnectedException(device.mac, 0));
    }

    @Override
    public Single<RxBleDeviceServices> discoverServices() {
        if (!open) return lost();
        List<BluetoothGattService> services = new ArrayList<>();
        services.add(service("ff00", StandInDevice.CMD_WRITE, StandInDevice.CMD_NOTIFY));
        services.add(service("ff10", StandInDevice.DATA_WRITE, StandInDevice.DATA_NOTIFY));
        services.add(service("180f", StandInDevice.BATTERY_LEVEL));
        if (device.versionCode != 0x05) {
            BluetoothGattService suota = new BluetoothGattService(StandInDevice.uuid("fef5"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (UUID u : Arrays.asList(StandInSuota.MEM_DEV, StandInSuota.GPIO_MAP, StandInSuota.PATCH_LEN,
                    StandInSuota.PATCH_DATA, StandInSuota.SERV_STATUS)) {
                suota.addCharacteristic(new BluetoothGattCharacteristic(u, 0x1A, 0x11));
            }
            services.add(suota);
        }
        return Single.just(new RxBleDeviceServices(services));
    }

    private static BluetoothGattService service(String id, UUID... chars) {
        BluetoothGattService s = new BluetoothGattService(StandInDevice.uuid(id), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID u : chars) s.addCharacteristic(new BluetoothGattCharacteristic(u, 0x1A, 0x11));
        return s;
    }

    @Override
    public Single<RxBleDeviceServices> discoverServices(long timeout, TimeUnit unit) {
        return discoverServices();
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(UUID uuid) {
        return Observable.<Observable<byte[]>>create(emitter -> {
            if (!open) {
                emitter.onError(new BleDisconnectedException(device.mac, 0));
                return;
            }
            PublishSubject<byte[]> s = notifications.get(uuid);
            if (s == null) {
                s = PublishSubject.create();
                notifications.put(uuid, s);
            }
            emitter.onNext(s);
            if (StandInDevice.BATTERY_LEVEL.equals(uuid)) {
                device.notifyOn(uuid, new byte[]{(byte) device.battery});
            }
        });
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(UUID uuid, NotificationSetupMode mode) {
        return setupNotification(uuid);
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic c) {
        return setupNotification(c.getUuid());
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic c, NotificationSetupMode mode) {
        return setupNotification(c.getUuid());
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(UUID uuid) {
        return setupNotification(uuid);
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic c) {
        return setupNotification(c.getUuid());
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(UUID uuid, NotificationSetupMode mode) {
        return setupNotification(uuid);
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic c, NotificationSetupMode mode) {
        return setupNotification(c.getUuid());
    }

    @Override
    public Single<BluetoothGattCharacteristic> getCharacteristic(UUID uuid) {
        return discoverServices().flatMap(s -> s.getCharacteristic(uuid));
    }

    @Override
    public Single<byte[]> readCharacteristic(UUID uuid) {
        return Single.defer(() -> open ? Single.just(device.onRead(uuid)) : lost());
    }

    @Override
    public Single<byte[]> readCharacteristic(BluetoothGattCharacteristic c) {
        return readCharacteristic(c.getUuid());
    }

    @Override
    public Single<byte[]> writeCharacteristic(UUID uuid, byte[] value) {
        return Single.defer(() -> {
            if (!open) return lost();
            if (device.failsWrite(value)) return Single.error(new java.io.IOException("GATT write failed"));
            byte[] copy = value.clone();
            device.onWrite(uuid, copy);
            return Single.just(copy);
        });
    }

    @Override
    public Single<byte[]> writeCharacteristic(BluetoothGattCharacteristic c, byte[] value) {
        return writeCharacteristic(c.getUuid(), value);
    }

    @Override
    public LongWriteOperationBuilder createNewLongWriteBuilder() {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Single<byte[]> readDescriptor(UUID s, UUID c, UUID d) {
        return Single.error(new UnsupportedOperationException("not used by the app"));
    }

    @Override
    public Single<byte[]> readDescriptor(BluetoothGattDescriptor d) {
        return Single.error(new UnsupportedOperationException("not used by the app"));
    }

    @Override
    public Completable writeDescriptor(UUID s, UUID c, UUID d, byte[] v) {
        return Completable.error(new UnsupportedOperationException("not used by the app"));
    }

    @Override
    public Completable writeDescriptor(BluetoothGattDescriptor d, byte[] v) {
        return Completable.error(new UnsupportedOperationException("not used by the app"));
    }

    @Override
    public Completable requestConnectionPriority(int priority, long delay, TimeUnit unit) {
        return Completable.complete();
    }

    @Override
    public Observable<ConnectionParameters> observeConnectionParametersUpdates() {
        return Observable.never();
    }

    @Override
    public Single<Integer> readRssi() {
        return Single.just(device.rssi);
    }

    /** The device supports an MTU up to 256. */
    @Override
    public Single<Integer> requestMtu(int wanted) {
        return Single.defer(() -> {
            if (!open) return lost();
            mtu = Math.max(23, Math.min(256, wanted));
            return Single.just(mtu);
        });
    }

    @Override
    public int getMtu() {
        return mtu;
    }

    @Override
    public <T> Observable<T> queue(RxBleCustomOperation<T> op) {
        return Observable.error(new UnsupportedOperationException("not used by the app"));
    }

    @Override
    public <T> Observable<T> queue(RxBleCustomOperation<T> op, Priority priority) {
        return Observable.error(new UnsupportedOperationException("not used by the app"));
    }
}
