/*
 * Passes the integer reply of a device command to the owning record presenter as its power level;
 * failures are ignored.
 */
package app.module.record.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

public class VolumeListener implements OnCmdListener<Integer> {
    public final RecordPresenter owner;

    public VolumeListener(RecordPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Integer integer) {
        owner.setPowerLevel(integer);
    }

    @Override
    public void onFailed(Throwable e) {

    }
}
