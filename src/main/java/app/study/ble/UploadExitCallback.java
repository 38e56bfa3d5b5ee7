/*
 * Finishes a mid-study exit once the learned-words upload returns. Success and failure take the
 * same route: stop TTS playback, post a StudyWordsSizeEvent, then exit at once. Only the failure
 * path also closes the loading dialog.
 */
package app.study.ble;

import com.welnonix.model_study.activity.StudyIngAct;
import com.welnonix.model_study.bean.StudyUpLoadFinishWordInfo;
import com.dordeza.lib_spark_sdk.SparkSDK;

import app.callback2.ResultCallback;
import app.logging.Logger2;
import app.event.model.StudyWordsSizeEvent;
import org.greenrobot.eventbus.EventBus;

public class UploadExitCallback implements ResultCallback<StudyUpLoadFinishWordInfo> {

    public final StudyIngPresenter controller;
    public final StudyIngAct activity;

    public UploadExitCallback(StudyIngPresenter controller, StudyIngAct activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void onSuccess(StudyUpLoadFinishWordInfo data) {
        Logger2.logError("🐷 中途退出 提交已经学习的单词到服务端 success");
        // TTS is stopped before leaving, so no prompt keeps playing after study is left.
        SparkSDK.playTTSStop();
        EventBus.getDefault().post(StudyWordsSizeEvent.newBuilder().build());
        StudyIngPresenter.exitStudyNow(controller);
    }

    @Override
    public void onFailed(Throwable e) {
        activity.dismissLoadingDialog();
        Logger2.logError("🐷 中途退出 提交已经学习的单词到服务端 failed %s", e.getMessage());
        SparkSDK.playTTSStop();
        EventBus.getDefault().post(StudyWordsSizeEvent.newBuilder().build());
        // A failed upload still exits, so a network error does not hold the user in study.
        StudyIngPresenter.exitStudyNow(controller);
    }
}
