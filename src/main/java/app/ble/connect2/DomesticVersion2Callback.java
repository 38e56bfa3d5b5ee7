/*
 * Passes a serial number returned by a device command to the host's authorization request, always
 * as a domestic version 2 device; failures are dropped.
 */
package app.ble.connect2;

import com.dordeza.lib_asr_ovs.language.DeviceType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

public class DomesticVersion2Callback implements OnCmdListener<String> {
    public final DeviceAuthFragment host;

    public DomesticVersion2Callback(DeviceAuthFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(String sn) {
        host.requestAuthorization(sn, DeviceType.DomesticVersion2);
    }

    @Override
    public void onFailed(Throwable error) {
    }
}
