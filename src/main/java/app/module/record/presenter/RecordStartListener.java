package app.module.record.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

/**
 * Leave-record (recordOut) callback. On success the device has left record mode and the page
 * closes; failures are ignored.
 */
public class RecordStartListener implements OnCmdListener<Boolean> {
    public final RecordPresenter owner;

    public RecordStartListener(RecordPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        owner.getView().closePage();
    }

    @Override
    public void onFailed(Throwable e) {

    }
}
