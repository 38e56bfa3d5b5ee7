/*
 * Forwards the result of an ASR commit request to StudyIngPresenter: a reply goes to
 * handleCommitResult and a failure to handleSubmitError, and each call gets the stored presenter
 * as its first argument.
 */
package app.study.ble;

import com.welnonix.model_study.bean.StudyAsrCommitBean;

import app.callback2.ResultCallback;

public class AsrCommitCallback implements ResultCallback<StudyAsrCommitBean> {
    public final StudyIngPresenter presenter;

    public AsrCommitCallback(StudyIngPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(StudyAsrCommitBean response) {
        presenter.handleCommitResult(presenter, response);
    }

    @Override
    public void onFailed(Throwable t) {
        presenter.handleSubmitError(presenter, t);
    }
}
