/*
 * Completes leaving study mode once the device confirms it: clears the presenter's exit guard,
 * pauses the script helper if one exists, then finishes the activity.
 */
package app.study.ble;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.logging.Logger2;

public class StudyExitFinishCallback implements OnCmdListener<Boolean> {

    public final StudyIngPresenter controller;

    public StudyExitFinishCallback(StudyIngPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(Boolean d) {
        StudyIngPresenter.setExitGuard(controller, false);
        if (StudyIngPresenter.getHelper(controller) != null) {
            Logger2.logObject("🐷 已经退出了学习模式  脚本不应该执行了");
            // Pausing keeps the script from running further steps now that study mode has ended.
            StudyIngPresenter.getHelper(controller).setPaused(true);
        }
        StudyIngPresenter.getActivity(controller).finish();
    }

    @Override
    public void onFailed(Throwable e) {

    }
}
