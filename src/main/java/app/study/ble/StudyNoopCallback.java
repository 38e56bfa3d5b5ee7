/*
 * Device command listener that takes no action on either outcome, for commands whose reply needs
 * no follow-up.
 */
package app.study.ble;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

public class StudyNoopCallback implements OnCmdListener<Boolean> {

    public final StudyIngPresenter controller;

    public StudyNoopCallback(StudyIngPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(Boolean data) {

    }

    @Override
    public void onFailed(Throwable e) {

    }
}
