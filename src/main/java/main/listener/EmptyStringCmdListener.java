/*
 * Listens for String command replies and discards both the result and any failure, so a command
 * can be sent without handling its outcome.
 */
package main.listener;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.model_main.activity.MainAct;

public class EmptyStringCmdListener implements OnCmdListener<String> {

    public final MainAct mainAct;

    public EmptyStringCmdListener(MainAct mainAct) {
        this.mainAct = mainAct;
    }

    @Override
    public void onSuccess(String data) {
    }

    @Override
    public void onFailed(Throwable e) {

    }
}
