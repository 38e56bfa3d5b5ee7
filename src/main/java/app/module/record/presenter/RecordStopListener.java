/*
 * Handles the reply to a stop-recording command. When the owning presenter is set to exit once
 * recording finishes, it logs and calls the presenter's stop handler; otherwise, and on failure,
 * nothing happens.
 */
package app.module.record.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.logging.Logger2;

public class RecordStopListener implements OnCmdListener<Boolean> {
    public final RecordPresenter owner;

    public RecordStopListener(RecordPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        if (owner.isExitOnFinish()) {
            Logger2.logError("收到停止命令 准备推出录音模式");
            owner.onRecordStop();
        }
    }

    @Override
    public void onFailed(Throwable e) {

    }
}
