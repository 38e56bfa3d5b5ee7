/*
 * Handles the device's charging-state reply: marks the owning record presenter as charging when
 * the state is charging or full, then has it re-check its recording conditions; failures are
 * ignored.
 */
package app.module.record.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.Charging;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

public class ChargingListener implements OnCmdListener<Charging> {
    public final RecordPresenter owner;

    public ChargingListener(RecordPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Charging charging) {
        owner.setCharging(charging == Charging.Chargin || charging == Charging.Full);

        // 检测录音条件
        owner.checkRecordConditions();
    }

    @Override
    public void onFailed(Throwable e) {

    }
}
