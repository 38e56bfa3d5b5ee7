/*
 * A command callback for a boolean reply that does nothing on success or on failure; it only holds
 * its record presenter.
 */
package app.module.record.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

public class RecordNoopListener implements OnCmdListener<Boolean> {
    public final RecordPresenter owner;

    public RecordNoopListener(RecordPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {

    }

    @Override
    public void onFailed(Throwable e) {

    }
}
