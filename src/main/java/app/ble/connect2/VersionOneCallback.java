/*
 * Passes a serial number returned by a device command to the host's authorization request as a
 * version 1 device. The international or domestic type is chosen from the build info; failures are
 * dropped.
 */
package app.ble.connect2;

import com.dordeza.lib_asr_ovs.language.DeviceType;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.config.store.AppConfig;

public class VersionOneCallback implements OnCmdListener<String> {

    public final DeviceAuthFragment host;

    public VersionOneCallback(DeviceAuthFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(String sn) {
        host.requestAuthorization(sn, AppConfig.getInstance().getBuildInfo().isInternational() ? DeviceType.InterVersion1 : DeviceType.DomesticVersion1);
    }

    @Override
    public void onFailed(Throwable error) {
    }
}
