/*
 * Command callback for setRecordUi when a record session's final packet has sequence 2; success
 * tells the record listener recording stopped, failure is ignored.
 */
package app.ble.send;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

public class RecordStopOnRetry implements OnCmdListener<Boolean> {

    public final BleDataReceiver receiver;

    public RecordStopOnRetry(BleDataReceiver bleModel) {
        this.receiver = bleModel;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        BleSessionManager.getRecordListener(receiver.owner).onRecordStop();
    }

    @Override
    public void onFailed(Throwable throwable) {

    }
}
