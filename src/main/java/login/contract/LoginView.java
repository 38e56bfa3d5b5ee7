/*
 * Declares the view calls for a screen with a clearable field, a get-code button with settable
 * text, a next button and an error area. Implementers must provide the abstract methods. The
 * default methods map alternate names onto them; for example, showError sets the error text and
 * then shows the error view.
 */
package login.contract;

import app.mvp.MvpView;

/**
 * <p>Description: 忘记密码 界面</p>
 * The code screen's methods, then the names ForgetPwdPresenter and ForgetPwdCodeCallback call them by.
 */
public interface LoginView extends MvpView {

    void showDeleteButton();

    void hideDeleteButton();

    void enableGetCode();

    void disableGetCode();

    void setGetCodeText(String content);

    void enableNextButton();

    void disableNextButton();

    void setErrorText(String content);

    void showErrorView();

    void hideErrorView();

    default void showClearButton() {
        showDeleteButton();
    }

    default void hideClearButton() {
        hideDeleteButton();
    }

    default void enableResend() {
        enableGetCode();
    }

    default void disableResend() {
        disableGetCode();
    }

    default void setResendText(String text) {
        setGetCodeText(text);
    }

    default void showContent() {
        hideErrorView();
    }

    default void showError(String msg) {
        setErrorText(msg);
        showErrorView();
    }

    /**
     * Empty by default, so implementers need not override it.
     */
    default void hideProgress() {
    }
}
