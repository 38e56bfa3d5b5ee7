package app.module.record.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

/**
 * Start-record callback. On success the view enters record mode, and failures are ignored.
 */
public class RecordStartListener implements OnCmdListener<Boolean> {
    public final RecordPresenter owner;

    public RecordStartListener(RecordPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        owner.getView().enterRecordMode();
    }

    @Override
    public void onFailed(Throwable e) {

    }
}
