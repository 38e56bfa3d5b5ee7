package login.contract;

import app.mvp.MvpView;

/**
 * <p>Description: 注册 界面</p>
 */
public interface RegisterView extends MvpView {

    void showLoading();

    void showToast(String string);

    void showError(String msg);

    void hideLoading();

    void showPasswordError();

    void hidePasswordError();

    void showAccountError();

    void hideAccountError();

    void navigateToMain();

    void clearInput();
}
