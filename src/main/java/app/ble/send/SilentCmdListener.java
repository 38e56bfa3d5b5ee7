/*
 * Command callback passed with setRecordUi(false) when a record session ends before sequence 2;
 * both success and failure are ignored.
 */
package app.ble.send;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

public class SilentCmdListener implements OnCmdListener<Boolean> {

    public final BleDataReceiver receiver;

    public SilentCmdListener(BleDataReceiver bleModel) {
        this.receiver = bleModel;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {

    }

    @Override
    public void onFailed(Throwable throwable) {

    }
}
