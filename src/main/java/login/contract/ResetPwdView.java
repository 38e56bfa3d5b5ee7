package login.contract;

import app.mvp.MvpView;

/**
 * <p>Description: 重置密码输入验证界面</p>
 */
public interface ResetPwdView extends MvpView {

    void showLoading();

    void hideLoading();

    void showSuccess();

    void showPhoneError();

    void showToast(String s);

    void hidePhoneError();

    void showCodeError();

    void hideCodeError();

    void showPasswordError();

    void setNextClickable(boolean clickable);

    void resetFields();

    void closeActivity();
}
