/*
 * Handles the device's reply to a mid-study exit. Whether the command succeeded or failed, the
 * exit is either deferred, by setting the presenter's exit-pending flag while recording is in
 * progress, or carried out through submitAndExit with the activity. Only the success path pauses
 * the script helper.
 */
package app.study.ble;

import com.welnonix.model_study.activity.StudyIngAct;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.logging.Logger2;

public class StudyExitListener implements OnCmdListener<Boolean> {

    public final StudyIngPresenter controller;
    public final StudyIngAct activity;

    public StudyExitListener(StudyIngPresenter studyIngPresenter, StudyIngAct studyIngAct) {
        this.controller = studyIngPresenter;
        this.activity = studyIngAct;
    }

    @Override
    public void onSuccess(Boolean d) {
        Logger2.logError("🐷 中途退出 学习模式 成功");
        if (StudyIngPresenter.getHelper(controller) != null) {
            Logger2.logObject("🐷 已经退出了学习模式  脚本不应该执行了");
            StudyIngPresenter.getHelper(controller).setPaused(true);
        }
        // While a recording runs, submission waits. The pending flag records that the exit still
        // has to be completed once recording stops.
        if (StudyIngPresenter.isRecording(controller)) {
            Logger2.logObject("🐷 当前已经开始了录音 需要等待录音停止");
            StudyIngPresenter.setExitPending(controller, true);
        } else {
            StudyIngPresenter.submitAndExit(controller, activity);
        }
    }

    @Override
    public void onFailed(Throwable e) {
        Logger2.logError("🐷 中途退出 学习模式 失败");
        if (StudyIngPresenter.isRecording(controller)) {
            Logger2.logObject("🐷 当前已经开始了录音 需要等待录音停止");
            StudyIngPresenter.setExitPending(controller, true);
        } else {
            StudyIngPresenter.submitAndExit(controller, activity);
        }
    }
}
