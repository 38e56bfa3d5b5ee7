/*
 * Stand-in for the translator device (not rebuilt hardware): its advertisement as RxAndroidBle
 * 1.17.2's ScanRecord shows it (the name carries the version byte the app's filters look for).
 */
package standin.device;

import android.os.ParcelUuid;
import android.util.SparseArray;

import com.polidea.rxandroidble2.scan.ScanRecord;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StandInScanRecord implements ScanRecord {
    final String name;

    StandInScanRecord(String name) {
        this.name = name;
    }

    @Override
    public int getAdvertiseFlags() {
        return 0x06;
    }

    @Override
    public List<ParcelUuid> getServiceUuids() {
        return Collections.emptyList();
    }

    @Override
    public List<ParcelUuid> getServiceSolicitationUuids() {
        return Collections.emptyList();
    }

    @Override
    public SparseArray<byte[]> getManufacturerSpecificData() {
        return new SparseArray<>();
    }

    @Override
    public byte[] getManufacturerSpecificData(int id) {
        return null;
    }

    @Override
    public Map<ParcelUuid, byte[]> getServiceData() {
        return Collections.emptyMap();
    }

    @Override
    public byte[] getServiceData(ParcelUuid uuid) {
        return null;
    }

    @Override
    public int getTxPowerLevel() {
        return 0;
    }

    @Override
    public String getDeviceName() {
        return name;
    }

    /** Complete-local-name AD structure. */
    @Override
    public byte[] getBytes() {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        byte[] b = new byte[n.length + 2];
        b[0] = (byte) (n.length + 1);
        b[1] = 0x09;
        System.arraycopy(n, 0, b, 2, n.length);
        return b;
    }
}
