package app.study.ble;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.config.store.AppConfig;

/**
 * Stores the firmware version returned by the command, where startStudy reads it.
 */
public class ScriptCommandCallback implements OnCmdListener<String> {
    public final StudyWordsListPresenter presenter;

    public ScriptCommandCallback(StudyWordsListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(String s) {
        // A failure leaves the stored version unchanged.
        AppConfig.getInstance().getDevInfo().setFirmVersion(s);
    }

    @Override
    public void onFailed(Throwable throwable) {
    }
}
