/*
 * Finishes the feedback submit started by bindSubmit. Both outcomes close the loading dialog. A
 * reply shows the server's toast and closes the activity only when ret is 0. A network failure
 * shows a generic error and leaves the screen open for another try.
 */
package feedback.ui;

import com.dordeza.model_feedback.R;
import com.dordeza.model_feedback.bean.SubmitBean;

import app.callback2.ResultCallback;

public class SubmitCallback implements ResultCallback<SubmitBean> {
    public final FeedbackPresenter presenter;

    public SubmitCallback(FeedbackPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public void onSuccess(SubmitBean bean) {
        FeedbackPresenter.getAct(presenter).dismissLoadingDialog();
        // ret is numeric here, unlike the string check in ImgUploadCallback.
        if (bean.getRet() == 0) {
            presenter.getView().showToast2(bean.getToast());
            FeedbackPresenter.getAct(presenter).finish();
        } else {
            presenter.getView().showToast2(bean.getToast());
        }
    }

    @Override
    public void onFailed(Throwable e) {
        FeedbackPresenter.getAct(presenter).dismissLoadingDialog();
        presenter.getView().showToast2(FeedbackPresenter.getAct(presenter).getString(R.string.net_work_error));
    }
}
