/*
 * Runs the device-connection screen and reacts to Bluetooth, GPS and connection events. The
 * activity is its own view for BleConnectPresenter, so the presenter calls back into it.
 * showLoading puts up a permission-settings dialog, hideLoading a location-settings dialog,
 * finishPage a permission notice, and showRetry starts a connection. initView shows the connected
 * page first and only then starts the permission check and connect. onCreate registers with
 * EventBus and onDestroy unregisters, so the three onMessageEvent handlers run on the main thread
 * only while the activity lives. A Success connection event swaps in DeviceAuthFragment through
 * showPage.
 */
package com.dordeza.model_connect_ble.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.lib_base.blue.BlueStatus;
import com.welnonix.lib_base.mvp.BaseMvpActivity;
import com.dordeza.lib_spark_sdk.model_ble.connect.ConnectStatusType;
import com.dordeza.model_connect_ble.R;

import app.base.fragment.BaseFragment;
import app.util.PermissionSettingsOpener;
import sdk.language.LanguageManager;
import app.event.model.ConnectStatusEvent;
import app.event.model.GpsStatusEvent;
import app.event.model.BleStatusEvent;
import app.selectversion.contract.SelectVersionPresenter;
import app.selectversion.dialog.GpsPermissionDialog;
import app.selectversion.dialog.PermissionDialog;
import app.selectversion.dialog.PermissionRefreshDialog;
import app.ble.connect2.DeviceAuthFragment;
import app.ble.permission.PermissionChecker;
import app.ble.connect3.BleConnectPresenter;
import app.config.store.AppConfig;
import app.logging.Logger2;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reachable through ARouter by this path as well as by class; SelectVersionAct opens it by class.
 */
@Route(path = "/connect/act")
public class BleConnectAct extends BaseMvpActivity<PermissionChecker, SelectVersionPresenter, BleConnectPresenter> implements SelectVersionPresenter {

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Kept so showLoading can see whether a dialog is already up and not stack a second one.
     */
    public PermissionRefreshDialog permissionDialog;

    @Override
    public void showLoading() {
        // A dialog already on screen is left alone, so repeated presenter calls show at most one.
        if (permissionDialog != null && permissionDialog.isDialogShowing()) {
            return;
        }
        permissionDialog = new PermissionRefreshDialog(this);
        permissionDialog.initDisplay().show().showSafely();
        // The agree button opens the system permission settings for the package name read from
        // AppConfig's build info.
        permissionDialog.setAgree(v -> PermissionSettingsOpener.openPermissionSettings(this, AppConfig.getInstance().buildInfo.getPackageName()));

    }

    /**
     * Shared by hideLoading, which creates it, and dismissGpsDialog, which closes it when location
     * turns on.
     */
    public GpsPermissionDialog gpsDialog;

    @Override
    public void hideLoading() {
        if (gpsDialog != null && gpsDialog.isDialogShowing()) {
            return;
        }
        gpsDialog = new GpsPermissionDialog(this);
        gpsDialog.initDisplay().show().showSafely();
        // The dialog stays up after this tap; only a GpsStatusEvent with open true dismisses it.
        gpsDialog.setAgree(v -> {
            Logger2.logError("go to  gps setting");
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
        });
    }

    @Override
    public void showRetry() {
        Logger2.logError("国际版 拥有权限，检查gps 是否开启");
        // Hands this activity to the presenter to start the device connection.
        presenter.connectDevice(this);
    }

    /**
     * Does nothing when no GPS dialog exists or it is already closed.
     */
    public void dismissGpsDialog() {
        if (gpsDialog != null && gpsDialog.isDialogShowing()) {
            gpsDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_connect_ble;
    }

    @Override
    public void showPage(BaseFragment fragment) {
        // Each call replaces whatever page is in the R.id.fragment container.
        replaceFragment(fragment, R.id.fragment);
    }

    @Override
    public void initView() {
        // The page is shown before the permission check, so the user sees it while permissions and
        // connection are worked out.
        presenter.showConnectedPage(this);
        presenter.checkPermissionAndConnect(this);
    }

    @Override
    public void onBackPressed() {
        // A stored non-empty device MAC address makes back do nothing; only null or "" lets the
        // user leave for version selection.
        String value = getValueOrDefault("devMacAddress", "");
        if (value != null && !value.isEmpty()) {
            return;
        }
        // Passes the "devVersion" key to checkPermission before routing to the version-selection
        // screen.
        checkPermission("devVersion");
        ARouter.getInstance().build("/connect_ble/select_version").navigation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // With account "u1" and a '/' separator the path becomes "u1/languageZip/sdk".
        String dir = AppConfig.getInstance().getAccount() + File.separator + "languageZip" + File.separator + "sdk";
        LanguageManager.getInstance().setSNLangPath(dir);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Created by finishPage; kept so a second call does not open another notice.
     */
    public PermissionDialog bleNoticeDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BleStatusEvent event) {
        Logger2.logError("BleCloseFragment ble  状态 %s", event.getStatus());
        // Open and Close both re-show the connected page; any other status is ignored.
        if (event.getStatus() == BlueStatus.Open) {
            presenter.showConnectedPage(this);
            // 蓝牙状态是打开的
        } else if (event.getStatus() == BlueStatus.Close) {
            presenter.showConnectedPage(this);
        }
    }

    @Override
    public void finishPage() {
        // Shows a notice rather than finishing. Agree closes it and asks the presenter to request
        // permissions again.
        if (bleNoticeDialog != null && bleNoticeDialog.isDialogShowing()) {
            return;
        }
        bleNoticeDialog = new PermissionDialog(this);
        bleNoticeDialog.initDisplay().show().showSafely();
        bleNoticeDialog.setAgree(view -> {
            bleNoticeDialog.dismiss();
            presenter.requestPermissions(this);
        });
    }


    @Override
    public PermissionChecker createModel() {
        // Factory the base class uses to build the model; createView and createPresenter below
        // supply the other two parts.
        return new PermissionChecker();
    }

    @Override
    public SelectVersionPresenter createView() {
        // The activity serves as the view, so presenter callbacks land on the methods above.
        return this;
    }

    @Override
    public BleConnectPresenter createPresenter() {
        return new BleConnectPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConnectStatusEvent event) {
        // Only a successful connection moves on to device authorization; other connect states
        // leave the page as it is.
        if (event.getConnectStatusType() == ConnectStatusType.Success) {
            showPage(DeviceAuthFragment.newInstance());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GpsStatusEvent event) {
        // Location turning on closes the GPS dialog; setupViews runs whether it is on or off.
        if (event.getOpen()) {
            dismissGpsDialog();
        }
        setupViews();

    }

}
