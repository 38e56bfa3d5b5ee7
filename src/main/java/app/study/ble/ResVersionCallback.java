/*
 * Receives the device's resource version and stores it in the shared device info. It then runs the
 * firmware update check, which reads that stored value back. A failure does nothing, so no check
 * runs.
 */
package app.study.ble;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.config.store.AppConfig;

public class ResVersionCallback implements OnCmdListener<String> {

    public final StudyWordsListPresenter presenter;

    public ResVersionCallback(StudyWordsListPresenter studyWordsListPresenter) {
        this.presenter = studyWordsListPresenter;
    }

    @Override
    public void onSuccess(String s) {
        AppConfig.getInstance().getDevInfo().setResVersion(s);
        StudyWordsListPresenter.runFirmwareCheck(presenter);
    }

    @Override
    public void onFailed(Throwable throwable) {

    }
}
