/*
 * These are the callbacks the language settings presenter makes into its screen: it passes
 * messages and signals that an update has finished.
 */
package app.language.contract;

import app.mvp.MvpView;

public interface LanguageSettingHost extends MvpView {

    /**
     * 显示信息
     *
     * @param message
     */
    void showMessage(String message);

    /**
     * 更新完成
     */
    void onUpdateDone();
}
