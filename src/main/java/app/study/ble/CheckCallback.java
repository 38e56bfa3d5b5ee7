/*
 * Handles the firmware update check started by checkFirmwareUpdate. It closes that check's loading
 * dialog, then shows either the check result or a check error.
 */
package app.study.ble;

import com.welnonix.model_study.R;
import com.welnonix.model_study.bean.CheckBean;

import app.callback2.ResultCallback;

public class CheckCallback implements ResultCallback<CheckBean> {

    public final StudyWordsListPresenter presenter;
    /**
     * The firmware version that was sent with the request; it is passed on to showCheck together
     * with the reply.
     */
    public final String firmVersion;

    public CheckCallback(StudyWordsListPresenter studyWordsListPresenter, String firm_version) {
        this.presenter = studyWordsListPresenter;
        this.firmVersion = firm_version;
    }

    @Override
    public void onSuccess(CheckBean checkBean) {
        StudyWordsListPresenter.getActivity(presenter).dismissLoadingDialog();
        // A non-zero ret and a failed request both show the same check_error text.
        if (checkBean.getRet() != 0) {
            presenter.getView().showCheckMessage(StudyWordsListPresenter.getActivity(presenter).getStringById(R.string.check_error));
            return;
        }
        presenter.getView().showCheck(checkBean, firmVersion);
    }

    @Override
    public void onFailed(Throwable throwable) {
        StudyWordsListPresenter.getActivity(presenter).dismissLoadingDialog();
        presenter.getView().showCheckMessage(StudyWordsListPresenter.getActivity(presenter).getStringById(R.string.check_error));
    }
}
