/*
 * Declares view calls for a form with phone and code error states, a register error message, a
 * next button whose clickability and background are set by separate calls, and closing the screen.
 */
package login.contract;

import app.mvp.MvpView;

/**
 * <p>Description: 注册界面</p>
 */
public interface SettingPwdView extends MvpView {

    void showPhoneError();

    void resetPhoneError();

    void resetCodeError();

    void showCodeError();

    void setRegisterErrorText(String registerError);

    void hideRegisterError();

    void showRegisterError();

    void setNextClickable(boolean b);

    void setNextBtnDisabledBg();

    void setNextBtnEnabledBg();

    void closeActivity();
}
