/*
 * Handles the reply to the set-password request that SettingPwdPresenter sends through its model.
 * On a zero ret code it stores on the activity the returned user id and token, the phone from the
 * activity's launch intent and a logged-in flag. It then opens a finish screen chosen by the
 * intent's type extra and closes the current screen. Any other ret code, or a failed request,
 * shows the registration error area with a message in the presenter's view.
 */
package app.login.view;

import com.dordeza.model_login.R;
import com.dordeza.model_login.activity.RegisterFinishAct;
import com.dordeza.model_login.activity.ResetPwdFinishAct;
import com.dordeza.model_login.bean.CheckCodeBean;

import app.callback2.ResultCallback;

public class CheckCodeCallback implements ResultCallback<CheckCodeBean> {

    public final SettingPwdPresenter presenter;

    public CheckCodeCallback(SettingPwdPresenter presenter) {

        this.presenter = presenter;
    }

    @Override
    public void onSuccess(CheckCodeBean data) {
        if (data.getRet() == 0) {
            // getActivity only returns the stored field, so SettingPwdPresenter.bindBack must have
            // set the activity before this reply arrives.
            SettingPwdPresenter.getActivity(presenter).putValue("User_Id", data.getResult().getUser_id());
            SettingPwdPresenter.getActivity(presenter).putValue("User_Token", data.getResult().getAccess_token());
            SettingPwdPresenter.getActivity(presenter).putValue("User_Phone", SettingPwdPresenter.getActivity(presenter).getIntent().getStringExtra("phone"));
            SettingPwdPresenter.getActivity(presenter).putValue("isLogIn", true);
            // type 0 comes from registration, anything else from a password reset
            if (SettingPwdPresenter.getActivity(presenter).getIntent().getIntExtra("type", 0) == 0) {
                SettingPwdPresenter.getActivity(presenter).navigateTo(RegisterFinishAct.class);
            } else {
                SettingPwdPresenter.getActivity(presenter).navigateTo(ResetPwdFinishAct.class);
            }
            SettingPwdPresenter.getActivity(presenter).finish();
        } else {
            // A nonzero ret keeps the user on the form and shows the server's own message text.
            presenter.getView().showRegisterError();
            presenter.getView().setRegisterErrorText(data.getMsg());
        }
    }

    @Override
    public void onFailed(Throwable t) {
        presenter.getView().showRegisterError();
        // Network failures show a fixed resource string; nothing from the throwable reaches the
        // user.
        presenter.getView().setRegisterErrorText(SettingPwdPresenter.getActivity(presenter).getStringById(R.string.net_work_error));
    }

}
