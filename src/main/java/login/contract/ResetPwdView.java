/*
 * Declares the calls a login screen makes on its view: privacy, agreement and user protocol
 * dialogs, a login error area, a warning, the login button state and the phone input. Default
 * methods give the same actions outcome-based names. For example, showNetworkUnavailable shows the
 * warning, onPermissionGranted dismisses the protocol dialog, and onLoginSuccess opens version
 * selection.
 */
package login.contract;

import app.mvp.MvpView;

/**
 * <p>Description: 登录界面</p>
 * The login screen's methods, then the names LoginPresenter and its callbacks call them by.
 */
public interface ResetPwdView extends MvpView {

    void showPrivacyDialog();

    void showLoginAgreementDialog();

    void showUserProtocolDialog();

    void dismissUserProtocolDialog();

    void setLoginErrorText(String content);

    void showLoginError();

    void hideLoginError();

    void showWarning();

    void hideWarning();

    void setLoginButtonClickable(boolean can);

    void clearPhoneInput();

    void openSelectVersion();

    default void showPermissionRationale() {
        showLoginAgreementDialog();
    }

    default void showPermissionDenied() {
        showUserProtocolDialog();
    }

    default void onPermissionGranted() {
        dismissUserProtocolDialog();
    }

    default void showNetworkAvailable() {
        hideWarning();
    }

    default void showNetworkUnavailable() {
        showWarning();
    }

    default void setLoginEnabled(boolean enabled) {
        setLoginButtonClickable(enabled);
    }

    default void clearPhone() {
        clearPhoneInput();
    }

    default void showContent() {
        hideLoginError();
    }

    /**
     * The message is set before the error area is shown.
     */
    default void showError(String msg) {
        setLoginErrorText(msg);
        showLoginError();
    }

    /**
     * No-op unless overridden.
     */
    default void hideProgress() {
    }

    default void onLoginSuccess() {
        openSelectVersion();
    }
}
