/*
 * Runs when the learned-words upload at the normal end of study returns. Both outcomes log, post a
 * StudyWordsSizeEvent and call finishAndShare, so the end-of-study flow goes on whether or not the
 * server accepted the words.
 */
package app.study.ble;

import com.welnonix.model_study.bean.StudyUpLoadFinishWordInfo;

import app.callback2.ResultCallback;
import app.logging.Logger2;
import app.event.model.StudyWordsSizeEvent;
import org.greenrobot.eventbus.EventBus;

public class UploadFinishCallback implements ResultCallback<StudyUpLoadFinishWordInfo> {

    public final StudyIngPresenter controller;

    public UploadFinishCallback(StudyIngPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(StudyUpLoadFinishWordInfo data) {
        Logger2.logError("🐷 提交已经学习的单词到服务端 success");
        // The event is built with no fields set and posted on the default EventBus, which reaches
        // every subscriber registered there.
        EventBus.getDefault().post(StudyWordsSizeEvent.newBuilder().build());
        StudyIngPresenter.finishAndShare(controller);
    }

    @Override
    public void onFailed(Throwable e) {
        Logger2.logError("🐷 提交已经学习的单词到服务端 failed %s", e.getMessage());
        EventBus.getDefault().post(StudyWordsSizeEvent.newBuilder().build());
        StudyIngPresenter.finishAndShare(controller);
    }
}
