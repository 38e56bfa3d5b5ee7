/*
 * Runs the main tabbed screen: it prunes the tab bar by build type and stored device version, has
 * the presenter build the tabs, and starts app and device update checks. EventBus events from
 * elsewhere in the app drive navigation, tab switching and device version re-checks. The presenter
 * reports results back through the VersionCheckView callbacks, which open update dialogs. The
 * isPaused flag and the RunInfo flag mainActNeedChangeFragment work together so that a tab change
 * arriving while paused is applied on the next onResume.
 */
package com.dordeza.model_main.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.connect.ConnectStatusType;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.model_base.bean.DevCheckInterBean;
import com.dordeza.model_base.bean.GetAppVersionBean;
import com.dordeza.model_main.R;
import com.dordeza.model_main.bean.CheckAppBean;
import com.dordeza.model_main.bean.CheckBean;

import app.logging.Logger2;
import app.config.store.AppConfig;
import app.event.model.BleStatusEvent;
import app.event.model.ChangeFragmentEvent;
import app.event.model.ConnectNowEvent;
import app.event.model.ConnectStatusEvent;
import app.event.model.ExitAppEvent;
import app.event.model.FinishMainActEvent;
import app.event.model.NetWorkStatusEvent;
import app.event.model.StudyClickRedEvent;
import study.contract.VersionCheckView;
import app.ui.dialog.AppUpdateDialog;
import app.ui.dialog.DevUpdateDialog;
import main.listener.DeviceSleepListener;
import main.listener.EmptyStringCmdListener;
import app.main.model.MainRepository;
import app.look.presenter.MainPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reached through the router at "/main/group". This activity is its own VersionCheckView, so the
 * presenter's results come back to the methods below.
 */
@Route(path = "/main/group")
public class MainAct extends BaseMvpActivity<MainRepository, VersionCheckView, MainPresenter> implements VersionCheckView {

    /**
     * Kept so that a new check result can see that a dialog is already showing and skip opening a
     * second one.
     */
    public DevUpdateDialog updateDialog;
    public AppUpdateDialog appUpdateDialog;
    /**
     * Set in onPause and cleared in onResume. ChangeFragmentEvent reads it to decide whether to
     * switch tabs now or defer the switch.
     */
    public boolean isPaused;

    @Override
    public MainRepository createModel() {
        return new MainRepository();
    }

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public VersionCheckView createView() {
        return this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_main;
    }

    @Override
    public void initView() {
        // Falls back to the Version1 code when no device version has been stored.
        int v = getValueOrDefault("devVersion", BleDeviceVersion.Version1.code);
        // International builds lose two children. The first removeViewAt(1) shifts the next child
        // down to index 1, so the two calls remove the children first at positions 1 and 2.
        if (AppConfig.getInstance().getBuildInfo().isInternational()) {
            findView(R.id.rb_search).setVisibility(View.GONE);
            findView(R.id.rb_study).setVisibility(View.GONE);
            RadioGroup main_radio_group = (RadioGroup) findView(R.id.main_radio_group);
            main_radio_group.removeViewAt(1);
            main_radio_group.removeViewAt(1);
        } else if (v == BleDeviceVersion.Version1.code) {
            findView(R.id.rb_study).setVisibility(View.GONE);
            RadioGroup main_radio_group = (RadioGroup) findView(R.id.main_radio_group);
            main_radio_group.removeViewAt(2);
        }
        // Runs after the radio group has been pruned, so the presenter sees only the remaining
        // children.
        presenter.initTabs(this);
        presenter.checkAppUpdate(this);
        // The listener holds this activity, so the SDK's keep-online callbacks can reach it.
        SparkSDK.registerKeepOnline(new DeviceSleepListener(this));
    }

    /**
     * Called on every resume. The reply goes to a listener bound to this activity.
     */
    public final void requestSn() {
        SparkSDK.getSn(new EmptyStringCmdListener(this));
    }

    @Override
    public void onBackPressed() {
        // Replaces the default finish with the presenter's double-back exit.
        presenter.exitOnDoubleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy bracket the activity's whole life.
        // SparkSDK.ready(true/false) is paired the same way.
        EventBus.getDefault().register(this);
        SparkSDK.ready(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SparkSDK.ready(false);
        Logger2.logError("main act onDestroy");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectNowEvent event) {
        // A connect request leaves this screen for version selection and closes it.
        ARouter.getInstance().build("/connect_ble/select_version").navigation();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        Logger2.logError("main act onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for the serial number again and re-checks the device version, so
        // changes made while away are picked up.
        requestSn();
        presenter.checkDeviceVersion();
        // Cleared before the deferred-change check, so events that arrive from here on switch tabs
        // immediately.
        isPaused = false;
        int mainActNeedChangeFragment = AppConfig.getInstance().getRunInfo().getMainActNeedChangeFragment();
        Logger2.logError("main act onResume mainActNeedChangeFragment " + mainActNeedChangeFragment);
        // A value of 1 means a ChangeFragmentEvent came in while paused. Resetting it to 0 first
        // makes syncTabId run only once for that event.
        if (mainActNeedChangeFragment == 1) {
            AppConfig.getInstance().getRunInfo().setMainActNeedChangeFragment(0);
            presenter.syncTabId();
        }
        // Version2 devices stop here and get no tab event on resume.
        if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            return;
        }
        int currentShowIndex = AppConfig.getInstance().getRunInfo().getCurrentShowIndex();
        Logger2.logError("main act onResume currentShowIndex " + currentShowIndex);
        // This activity also receives the event it posts. For a Version1 device with saved index
        // 2, the handler below logs and returns, so only other subscribers act on it.
        EventBus.getDefault().post(ChangeFragmentEvent.builder().type(currentShowIndex).build());
    }


    @Override
    public void onCheckError(String msg) {
        showToast(msg);
    }

    @Override
    public void onCheckResult(CheckBean bean) {
        // Guard: repeated checks from resume, network and connect events would otherwise stack
        // dialogs.
        if (updateDialog != null && updateDialog.isDialogShowing()) {
            return;
        }
        updateDialog = new DevUpdateDialog(this);
        updateDialog.initDisplay().show().showSafely();
        // Uses the update_dev format with the latest firmware version. A mandatory update replaces
        // this text below.
        updateDialog.setInfoText(String.format(getStringById(R.string.update_dev), bean.getResult().getLatest_firm()));
        updateDialog.hideRedInfoText();
        updateDialog.setAgree(view -> {
            updateDialog.dismiss();
            presenter.openUpdatePage(bean);
        });
        updateDialog.setCancel(view -> updateDialog.dismiss());
        // Mandatory updates remove the refuse button and show the must-update text instead of the
        // version text.
        if (bean.getResult().isMandatory()) {
            updateDialog.hideRefuseButton();
            updateDialog.setInfoText(getStringById(R.string.dev_update_must));
            updateDialog.hideRedInfoText();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExitAppEvent exitAppEvent) {
        // Exiting the app returns to login and closes this screen.
        ARouter.getInstance().build("/model/login").navigation();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeFragmentEvent changeFragmentEvent) {
        Logger2.logError("收到需要切换碎片的事件 isBack %s", isPaused);
        // Version1 devices ignore tab changes. Otherwise the new id is always handed to the
        // presenter first.
        if (SparkSDK.getVersion() == BleDeviceVersion.Version1) {
            Logger2.logError("收到需要切换碎片的事件 version %s", "一代");
            return;
        }
        presenter.setNewId(changeFragmentEvent.getNewId());
        // While paused, only the flag is set, and onResume later calls syncTabId. In the
        // foreground, the change is applied at once.
        if (isPaused) {
            AppConfig.getInstance().getRunInfo().setMainActNeedChangeFragment(1);
        } else {
            presenter.onIdChanged(changeFragmentEvent, false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetWorkStatusEvent netWorkStatusEvent) {
        // Re-checks the device version once any mobile or Wi-Fi connection is reported.
        if (netWorkStatusEvent.getMobileConn() || netWorkStatusEvent.getWifi()) {
            presenter.checkDeviceVersion();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishMainActEvent m) {
        Logger2.logError("收到 退出主要界面 事件");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectStatusEvent m) {
        final ConnectStatusType connectStatusType = m.getConnectStatusType();
        // Only a successful connection starts a version check. Other connection states are
        // ignored.
        if (connectStatusType == ConnectStatusType.Success) {
            presenter.checkDeviceVersion();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BleStatusEvent m) {
        presenter.onBleStatusChanged(m.getStatus(), this);
    }

    @Override
    public void onCheckAppResult(CheckAppBean checkAppBean, boolean needUpdate) {
        // Same dialog guard as the device checks. Confirming opens the download URL in whatever
        // app handles ACTION_VIEW.
        if (appUpdateDialog != null && appUpdateDialog.isDialogShowing()) {
            return;
        }
        appUpdateDialog = new AppUpdateDialog(this);
        appUpdateDialog.initDisplay().show().showSafely();
        appUpdateDialog.sure(view -> {
            Uri url = Uri.parse(checkAppBean.getResult().getDl_url());
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            startActivity(intent);
        });
        // Hidden by default. Only an optional update (needUpdate false) shows the refuse button
        // again, with a cancel action that dismisses and tells the presenter.
        appUpdateDialog.setRefuseButtonVisible(false);
        if (!needUpdate) {
            appUpdateDialog.setRefuseButtonVisible(true);
            String versionStr = String.format(getStringById(R.string.update_dev), checkAppBean.getResult().getApp_version());
            appUpdateDialog.setInfoText(versionStr);
            appUpdateDialog.cancel(view -> {
                appUpdateDialog.dismiss();
                presenter.cancelNationalUpdate();
            });
        } else if (AppConfig.getInstance().getBuildInfo().isDebugBuild() || AppConfig.getInstance().getBuildInfo().isTestBuild()) {
            appUpdateDialog.test(view -> {
                appUpdateDialog.dismiss();
                return false;
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StudyClickRedEvent m) {
        // Whether or not a MAC address is stored, the screen goes to version selection and
        // finishes.
        String uid = getValue2("devMacAddress");
        if (uid == null || uid.isEmpty()) {
            ARouter.getInstance().build("/connect_ble/select_version").navigation();
            finish();
        } else {
            ARouter.getInstance().build("/connect_ble/select_version").navigation();
            finish();
        }
    }

    /**
     * Mirrors onCheckAppResult for a different result bean. When needUpdate is true, the refuse
     * button keeps the dialog's default visibility, since it is not hidden first.
     */
    @Override
    public void onAppVersionResult(GetAppVersionBean bean, boolean needUpdate) {
        if (appUpdateDialog != null && appUpdateDialog.isDialogShowing()) {
            return;
        }
        appUpdateDialog = new AppUpdateDialog(this);
        appUpdateDialog.initDisplay().show().showSafely();
        appUpdateDialog.sure(view -> {
            Uri url = Uri.parse(bean.getResult().getDownloadUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            startActivity(intent);
        });
        if (!needUpdate) {
            appUpdateDialog.setRefuseButtonVisible(true);
            String versionStr = String.format(getStringById(R.string.update_dev), bean.getResult().getRelease());
            appUpdateDialog.setInfoText(versionStr);
            appUpdateDialog.cancel(view -> {
                appUpdateDialog.dismiss();
                presenter.cancelNationalUpdate();
            });
        } else if (AppConfig.getInstance().getBuildInfo().isDebugBuild() || AppConfig.getInstance().getBuildInfo().isTestBuild()) {
            appUpdateDialog.test(view -> {
                appUpdateDialog.dismiss();
                return false;
            });
        }
    }

    @Override
    public void onDevCheckResult(DevCheckInterBean bean, boolean mandatory, String newFirmVersion, String newFirmUrl) {
        if (updateDialog != null && updateDialog.isDialogShowing()) {
            return;
        }
        updateDialog = new DevUpdateDialog(this);
        updateDialog.initDisplay().show().showSafely();
        updateDialog.setInfoText(getStringById(mandatory ? R.string.dev_update_inter_1 : R.string.dev_update_inter_2));
        updateDialog.hideRedInfoText();
        updateDialog.setAgree(view -> {
            updateDialog.dismiss();
            presenter.startInternationalFirmDownload(bean, newFirmVersion, newFirmUrl);
        });
        updateDialog.setCancel(view -> updateDialog.dismiss());
        if (mandatory) {
            updateDialog.hideRefuseButton();
        }
    }
}
