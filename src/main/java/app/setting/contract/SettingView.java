/*
 * Callbacks a settings presenter uses to drive the screen. They cover version and update prompts,
 * download start, progress and outcome, and cache, network and permission messages.
 */
package app.setting.contract;

import com.dordeza.model_base.bean.GetAppVersionBean;
import com.dordeza.model_setting.bean.CheckAppBean;

import app.mvp.MvpView;

public interface SettingView extends MvpView {

    void showVersionInfo(GetAppVersionBean appVersionBean, boolean update);

    void showUpdateInfo(CheckAppBean checkAppBean);

    void showMessage(String hasClearCache);

    void dismissDialog();

    void setUpdateProgress(int progress);

    void showDownloadStart();

    void showVersionText(String downloadedVersionText);

    void onDownloadFailed();

    void showTitle(String about);

    void showNetworkError();

    /**
     * Takes a string resource id rather than text, unlike showMessage.
     */
    void showMessageRes(int no_network);

    void showRetry();

    void showCheckResult(String privacy);

    void onDownloadSucceeded();

    void showNoUpdate();

    void showPermissionDenied();
}
