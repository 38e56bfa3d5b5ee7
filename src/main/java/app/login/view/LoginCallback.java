/*
 * Handles the password-login reply for LoginPresenter. A zero ret code stores on the activity the
 * user id, the token, the phone captured when login was clicked and a logged-in flag, then tells
 * the view that login succeeded. Other codes and failed requests hide progress and show an error.
 */
package app.login.view;

import com.dordeza.model_login.R;
import com.dordeza.model_login.bean.LoginBean;

import app.callback2.ResultCallback;

public class LoginCallback implements ResultCallback<LoginBean> {

    public final LoginPresenter presenter;
    /**
     * The phone is captured at click time, so later edits to the field do not change what is
     * stored.
     */
    public final String phone;

    public LoginCallback(LoginPresenter presenter, String phone) {
        this.presenter = presenter;
        this.phone = phone;
    }

    @Override
    public void onSuccess(LoginBean data) {
        if (data.getRet() == 0) {
            presenter.getView().showContent();
            LoginPresenter.getActivity(presenter).putValue("User_Id", data.getResult().getUser_id());
            LoginPresenter.getActivity(presenter).putValue("User_Token", data.getResult().getAccess_token());
            LoginPresenter.getActivity(presenter).putValue("User_Phone", phone);
            LoginPresenter.getActivity(presenter).putValue("isLogIn", true);
            presenter.getView().onLoginSuccess();
        } else {
            presenter.getView().hideProgress();
            presenter.getView().showError(data.getMsg());
        }
    }

    @Override
    public void onFailed(Throwable t) {
        presenter.getView().hideProgress();
        presenter.getView().showError(LoginPresenter.getActivity(presenter).getStringById(R.string.net_work_error));
    }

}
