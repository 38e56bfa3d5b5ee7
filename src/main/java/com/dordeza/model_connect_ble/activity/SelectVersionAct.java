/*
 * Decides which device generation the connection screen should use, then forwards to
 * BleConnectAct. setupViews requests location and storage permissions and stops to show a
 * location-settings dialog while location is off. Otherwise it takes the version from a remembered
 * device, a saved choice, or a tap on one of two items. The activity registers with EventBus in
 * initData and unregisters in onDestroy. A GpsStatusEvent reruns setupViews, so turning location
 * on resumes the flow. Each path that forwards or goes to login also finishes this activity.
 */
package com.dordeza.model_connect_ble.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welnonix.lib_base.base.BaseActivity;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.model_connect_ble.R;

import app.event.model.GpsStatusEvent;
import app.selectversion.permission.SelectVersionPermissionCallback;
import app.selectversion.dialog.GpsPermissionDialog;
import app.logging.Logger2;
import app.util.GpsUtils;
import app.config.store.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/connect_ble/select_version")
public class SelectVersionAct extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.act_select_version;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
    }


    /**
     * Shared by showGpsDialog and dismissGpsDialog so at most one location dialog is on screen.
     */
    public GpsPermissionDialog gpsDialog;
    public final void showGpsDialog() {
        if (gpsDialog != null && gpsDialog.isDialogShowing()) {
            return;
        }
        gpsDialog = new GpsPermissionDialog(this);
        gpsDialog.initDisplay().show().showSafely();
        // Opens the system location settings; the dialog closes only when a GpsStatusEvent reports
        // location on.
        gpsDialog.setAgree(v -> {
            Logger2.logError("go to  gps setting");
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
        });
    }

    /**
     * A no-op when no dialog exists or it is already hidden.
     */
    public final void dismissGpsDialog() {
        if (gpsDialog != null && gpsDialog.isDialogShowing()) {
            gpsDialog.dismiss();
        }
    }

    /**
     * Location and storage permissions requested at the start of every setupViews run.
     */
    public String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GpsStatusEvent event) {
        // Location on closes the dialog; either way setupViews reruns the whole decision.
        if (event.getOpen()) {
            dismissGpsDialog();
        }
        setupViews();

    }

    @Override
    public void setupViews() {
        //请求权限
        requestPermission(permissions, new SelectVersionPermissionCallback(this));
        // 检查gps 是否开启了
        if (!GpsUtils.isLocationEnabled(this)) {
            // Stops here; the version logic runs only after a GpsStatusEvent calls setupViews
            // again with location on.
            showGpsDialog();
            return;
        }

        // A null or empty address means no remembered device, and the saved-choice branch below
        // runs.
        String devMacAddress = (String) getValue2("devMacAddress");
        Logger2.logError("判断是否保存的有复联的设备 onStart %s count %s, isHas %s ", devMacAddress, getAvailableSpace(), hasPermission("devMacAddress"));
        if (devMacAddress != null && !devMacAddress.isEmpty()) {
            // When a device is remembered but no version is stored, this falls back to
            // Version1.code.
            int devVersion = getValueOrDefault("devVersion", BleDeviceVersion.Version1.code);
            Logger2.logError("判断保存复联的设备 version %s", devVersion);
            // Stored 4 sets Version1 and 5 sets Version2. Any other value forwards without setting
            // a version, leaving whatever the dev info already holds.
            if (devVersion == 4) {
                AppConfig.getInstance().getDevInfo().setVersion(BleDeviceVersion.Version1);
                navigateTo(BleConnectAct.class);
            } else if (devVersion == 5) {
                AppConfig.getInstance().getDevInfo().setVersion(BleDeviceVersion.Version2);
                navigateTo(BleConnectAct.class);
            } else {
                navigateTo(BleConnectAct.class);
            }
            finish();
            return;
        }
        // -1 marks "nothing chosen yet"; any stored value of 0 or more counts as a saved choice.
        int devVersion = getValueOrDefault("devVersion", -1);
        Logger2.logError("本地保存的有用户选择的version %s", devVersion);
        // With no saved choice the screen stays open and waits for a tap on one of the items.
        if (devVersion < 0) {
            //没有选用户选择的version
            setDebouncedClick(findView(R.id.item_v1), view -> {
                Logger2.logError("选择了 一代设备");
                // Saves the choice before forwarding, so the next run of setupViews skips this
                // screen through the else branch.
                putValue("devVersion", BleDeviceVersion.Version1.code);
                AppConfig.getInstance().getDevInfo().setVersion(BleDeviceVersion.Version1);
                navigateTo(BleConnectAct.class);
                finish();
            });
            setDebouncedClick(findView(R.id.item_v2), view -> {
                Logger2.logError("选择了 二代设备");
                AppConfig.getInstance().getDevInfo().setVersion(BleDeviceVersion.Version2);
                putValue("devVersion", BleDeviceVersion.Version2.code);
                navigateTo(BleConnectAct.class);
                finish();
            });
            // International builds hide the login item; its click listener below is still
            // attached.
            if(AppConfig.getInstance().getBuildInfo().isInternational()){
                findView(R.id.select_login).setVisibility(View.GONE);
            }
            setDebouncedClick(findView(R.id.select_login), view -> {
                // 回到登录页面
                Logger2.logError("点击切换账号");
                // Passes four stored keys to checkPermission before routing to the login screen.
                checkPermission("isLogIn");
                checkPermission("fromLanguage");
                checkPermission("toLanguage");
                checkPermission("v1Look");
                ARouter.getInstance().build("/model/login").navigation();
                finish();
            });
        } else {
            // Maps the saved code back to a version, sets it and forwards straight away.
            BleDeviceVersion version = BleDeviceVersion.convert(devVersion);
            AppConfig.getInstance().getDevInfo().setVersion(version);
            navigateTo(BleConnectAct.class);
            finish();
        }

    }

    /**
     * Back is swallowed, so the user can leave only by choosing a version or logging in.
     */
    @Override
    public void onBackPressed() {

    }
}
