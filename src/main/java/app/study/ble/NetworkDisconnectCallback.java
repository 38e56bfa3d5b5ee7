/*
 * Plays the built-in network-disconnected prompt to the device once a device command succeeds, and
 * then leaves study at once; a failed command is ignored.
 */
package app.study.ble;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.model_base.enums.TTSEnum;

public class NetworkDisconnectCallback implements OnCmdListener<Boolean> {

    public final StudyIngPresenter controller;

    public NetworkDisconnectCallback(StudyIngPresenter studyIngPresenter) {
        this.controller = studyIngPresenter;
    }

    @Override
    public void onSuccess(Boolean d) {
        // The prompt is opened from the activity's raw resources, so the presenter's activity must
        // still be available when this runs.
        SparkSDK.playG722ToDev(StudyIngPresenter.getActivity(controller).getResources().openRawResource(TTSEnum.NetWork_DisConnect.getTtsId()));
        StudyIngPresenter.exitStudyNow(controller);
    }

    @Override
    public void onFailed(Throwable e) {
    }
}
