package app.study.ble;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.config.store.AppConfig;

/**
 * Stores the device name returned by the command.
 */
public class ScriptCommandCallback implements OnCmdListener<String> {
    public final StudyWordsListPresenter presenter;

    public ScriptCommandCallback(StudyWordsListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String s) {
        // The returned string is stored as the device name. A failure leaves the stored name
        // unchanged.
        AppConfig.getInstance().getDevInfo().setDevName(s);
    }

    @Override
    public void onFailed(Throwable throwable) {
    }
}
