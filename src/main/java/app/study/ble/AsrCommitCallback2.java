/*
 * Passes the outcome of a speech-recognition commit request to the presenter it was built with: a
 * result goes to the presenter's commit handler, and an error goes to its submit-error handler.
 */
package app.study.ble;

import com.welnonix.model_study.bean.StudyAsrCommitBean;

import app.callback2.ResultCallback;

public class AsrCommitCallback2 implements ResultCallback<StudyAsrCommitBean> {

    public final StudyIngPresenter controller;

    public AsrCommitCallback2(StudyIngPresenter controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(StudyAsrCommitBean data) {
        StudyIngPresenter.handleCommitResult(controller, data);
    }

    @Override
    public void onFailed(Throwable e) {
        StudyIngPresenter.handleSubmitError(controller, e);
    }
}
