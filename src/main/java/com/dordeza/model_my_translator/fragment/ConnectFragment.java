/*
 * Shows a connected translator device: battery, charging icon, serial number, device name,
 * resource version and a volume slider. It also raises the update and disconnect dialogs. As the
 * ConnectView of a DeviceSettingPresenter, it only renders what the presenter pushes in. User
 * actions flow back through presenter2: dialog buttons, seek bar moves and the views handed over
 * in initListeners. Views must be bound by ButterKnife in initViews before initListeners runs,
 * because the presenter receives several of those views and starts loading data at once. Two
 * dialog fields are shared by pairs of methods, so only one dialog of each pair is open at a time.
 */
package com.dordeza.model_my_translator.fragment;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ble.log.SparkLog;
import app.connect.contract.ConnectView;
import app.connect.dialog.PrivacyDialog;
import app.connect.dialog.UpdateDialog;
import app.connect.model.UpgradeChecker;
import app.connect.presenter.DeviceSettingPresenter;
import app.mvp.BaseMvpFragment;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.model_base.bean.DevCheckInterBean;
import com.dordeza.model_my_translator.R;
import com.dordeza.model_my_translator.R2;
import com.dordeza.model_my_translator.bean.CheckBean;
import com.dordeza.model_my_translator.view.ItemSettingImgView;
import com.dordeza.model_my_translator.view.ItemSettingView;

public class ConnectFragment extends BaseMvpFragment<UpgradeChecker, ConnectView, DeviceSettingPresenter> implements
        ConnectView, SeekBar.OnSeekBarChangeListener {

    public PrivacyDialog disconnectDialog;
    /**
     * Shared by showDevCheck and showFirmwareCheck; while it is showing, a second call to either
     * one returns without doing anything.
     */
    public UpdateDialog lastDevUpdateDialog;
    /**
     * Shared by showDevCheckResult and showUpgradeAvailable, guarded the same way as
     * lastDevUpdateDialog.
     */
    public UpdateDialog updateDialog;
    @BindView(R2.id.fg_power_bg)
    public ConstraintLayout layout;
    @BindView(R2.id.charging)
    public ImageView imgCharging;
    @BindView(R2.id.power)
    public TextView tvPower;
    @BindView(R2.id.current_power)
    public TextView info;
    @BindView(R2.id.disconnect_dev)
    public TextView disconnect_dev;
    @BindView(R2.id.item_sn)
    public ItemSettingView itemSn;
    @BindView(R2.id.item_dev)
    public ItemSettingImgView itemDev;
    @BindView(R2.id.item_res)
    public ItemSettingView itemRes;
    @BindView(R2.id.seek_bar)
    public SeekBar seek_bar;
    @BindView(R2.id.card_volume)
    public CardView cardView;
    @BindView(R2.id.act_tv_register_new_user)
    public ImageView actTvRegisterNewUser;

    public static ConnectFragment newInstance() {
        return new ConnectFragment();
    }

    @Override
    public DeviceSettingPresenter createPresenter() {
        return new DeviceSettingPresenter();
    }

    @Override
    public ConnectView createView() {
        return this;
    }

    @Override
    public UpgradeChecker createModel() {
        return new UpgradeChecker();
    }

    /**
     * Ends the whole host activity, not just this fragment.
     */
    @Override
    public void hideConnecting() {
        Activity activity = getHostActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void showDisconnected() {
        itemSn.setTitle(getStringById(R.string.item_sn));
        itemDev.setTitle(getStringById(R.string.item_dev));
        itemRes.setTitle(getStringById(R.string.item_res));
    }

    @Override
    public void setCharging(boolean isCharging) {
        imgCharging.setVisibility(isCharging ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showConnected() {
        cardView.setVisibility(View.VISIBLE);
        findView(R.id.tv_dev_volume).setVisibility(View.VISIBLE);
    }

    @Override
    public void showSn(String sn) {
        itemSn.setRightInfo(sn);
    }

    /**
     * The dialog is shown before its text and buttons are set, so it is filled in while already
     * visible. Confirming calls startFirmwareDownload with true. The sibling flow in
     * showDevCheckResult passes false.
     */
    @Override
    public void showDevCheck(String dev, DevCheckInterBean model, int battery) {
        if (lastDevUpdateDialog != null && lastDevUpdateDialog.isDialogShowing()) {
            return;
        }
        lastDevUpdateDialog = new UpdateDialog(getHostActivity());
        lastDevUpdateDialog
                .initDisplay()
                .show()
                .showSafely();

        lastDevUpdateDialog.setInfo(String.format(getStringById(R.string.update_last_dev), dev));
        lastDevUpdateDialog.hideRedInfo();
        lastDevUpdateDialog.setAgreeText(getStringById(R.string.sure_update), view -> {
            lastDevUpdateDialog.dismiss();
            presenter2.startFirmwareDownload(model, true);
        });
        lastDevUpdateDialog.setCancelText(getStringById(R.string.cancel), view -> lastDevUpdateDialog.dismiss());
        // Version2 devices need more battery before an update may start
        int power = 5;
        if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            power = 30;
        }
        if (battery <= power) {
            lastDevUpdateDialog.setRedInfo(String.format(getStringById(R.string.dev_power_not_full), power));
            lastDevUpdateDialog.disableAgree();
        } else {
            lastDevUpdateDialog.hideRedInfo();
        }
    }

    @Override
    public void showDevCheckResult(DevCheckInterBean inter, boolean hasMustUpdate, String firmVersion, String resVersion) {
        if (updateDialog != null && updateDialog.isDialogShowing()) {
            return;
        }
        updateDialog = new UpdateDialog(getHostActivity());
        updateDialog
                .initDisplay()
                .show()
                .showSafely();
        // A mandatory update picks dev_update_inter_1 and also hides the refuse button below,
        // leaving agree and cancel.
        updateDialog.setInfo(getStringById(hasMustUpdate ? R.string.dev_update_inter_1 : R.string.dev_update_inter_2));
        updateDialog.hideRedInfo();
        updateDialog.setAgree(view -> {
            updateDialog.dismiss();
            presenter2.startFirmwareDownload(inter, false);
        });
        updateDialog.setCancel(view -> updateDialog.dismiss());
        if (hasMustUpdate) {
            updateDialog.hideRefuse();
        }
    }

    @Override
    public void showLoading() {
        if (disconnectDialog != null && disconnectDialog.isDialogShowing()) {
            return;
        }
        // Although this is the loading hook, it opens a PrivacyDialog whose agree button calls
        // SparkSDK.disconnect(). A dialog already showing blocks a second one.
        disconnectDialog = new PrivacyDialog(getHostActivity());
        disconnectDialog
                .initDisplay()
                .show()
                .showSafely();
        disconnectDialog.setAgree(view -> {
            disconnectDialog.dismiss();
            SparkSDK.disconnect();
        }).setCancel(view -> disconnectDialog.dismiss());
    }

    @Override
    public void showCheckError() {
        showToast(getStringById(R.string.check_error));
    }

    @Override
    public void showBattery(SpannableString string) {
        tvPower.setText(string);
    }

    @Override
    public void hideBattery() {
        // Hides the same two views that showConnected reveals.
        cardView.setVisibility(View.GONE);
        findView(R.id.tv_dev_volume).setVisibility(View.GONE);
    }

    @Override
    public void showDevName(String name) {
        itemDev.setRightInfo(name);
    }

    @Override
    public void showRes(String res) {
        itemRes.setRightInfo(res);
    }

    @Override
    public void setBatteryText(String text) {
        info.setText(text);
    }

    @Override
    public void setBatteryColor(int bg) {
        layout.setBackgroundColor(bg);
    }

    @Override
    public void showUpgradeAvailable(CheckBean checkBean, int batteryLevel) {
        if (updateDialog != null && updateDialog.isDialogShowing()) {
            return;
        }
        updateDialog = new UpdateDialog(getHostActivity());
        updateDialog
                .initDisplay()
                .show()
                .showSafely();
        // latest_firm is put into the update_dev template first. If the update is mandatory, this
        // text is then replaced by the fixed dev_update_must message.
        updateDialog.setInfo(String.format(getStringById(R.string.update_dev), checkBean.getResult().getLatest_firm()));
        updateDialog.setAgree(view -> {
            updateDialog.dismiss();
            presenter2.navigateToUpdate(checkBean);
        });
        updateDialog.setCancel(view -> updateDialog.dismiss());
        if (checkBean.getResult().isMandatory()) {
            updateDialog.hideRefuse();
            updateDialog.setInfo(getStringById(R.string.dev_update_must));
        }
        // Version2 devices need more battery before an update may start
        int power = 5;
        if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            power = 30;
        }
        // Same inclusive limit as in showDevCheck: 5, or 30 for Version2. Red warning text plus a
        // disabled agree button blocks the upgrade until the battery is above the limit.
        if (batteryLevel <= power) {
            updateDialog.setRedInfo(String.format(getStringById(R.string.dev_power_not_full), power));
            updateDialog.disableAgree();
        } else {
            updateDialog.hideRedInfo();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dev_connect;
    }

    @Override
    public void initViews(View view) {
        // Binding must come first: initListeners hands actTvRegisterNewUser, disconnect_dev,
        // itemDev and seek_bar to the presenter and sets a listener on seek_bar, and these fields
        // are null until bound.
        ButterKnife.bind(this, view);
        initListeners();
    }

    /**
     * Differs from showDevCheck only in its agree action: it opens the update flow with the
     * CheckBean through navigateToUpdate and does not start a download. The battery check is the
     * same.
     */
    @Override
    public void showFirmwareCheck(String version, CheckBean checkBean, int power) {
        if (lastDevUpdateDialog != null && lastDevUpdateDialog.isDialogShowing()) {
            return;
        }
        lastDevUpdateDialog = new UpdateDialog(getHostActivity());
        lastDevUpdateDialog
                .initDisplay()
                .show()
                .showSafely();

        lastDevUpdateDialog.setInfo(String.format(getStringById(R.string.update_last_dev), version));
        lastDevUpdateDialog.hideRedInfo();
        lastDevUpdateDialog.setAgreeText(getStringById(R.string.sure_update), view -> {
            lastDevUpdateDialog.dismiss();
            presenter2.navigateToUpdate(checkBean);
        });
        lastDevUpdateDialog.setCancelText(getStringById(R.string.cancel), view -> lastDevUpdateDialog.dismiss());
        // Version2 devices need more battery before an update may start
        int basePower = 5;
        if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            basePower = 30;
        }
        SparkLog.info("固件更新 当前是最新固件 power %s", power);
        if (power <= basePower) {
            lastDevUpdateDialog.setRedInfo(String.format(getStringById(R.string.dev_power_not_full), basePower));
            lastDevUpdateDialog.disableAgree();
        } else {
            lastDevUpdateDialog.hideRedInfo();
        }
    }


    public final void initListeners() {
        // Views are handed to the presenter before the loads begin, and the seek bar listener is
        // set before loadVoiceSize. The initial volume then reaches onProgressChanged with
        // fromUser false.
        presenter2.bindConnectFragment(this, actTvRegisterNewUser);
        presenter2.loadDeviceInfo();
        presenter2.loadPower();
        presenter2.loadChargingStatus();
        presenter2.bindStatusView(disconnect_dev);
        presenter2.bindUpdateView(itemDev);
        seek_bar.setOnSeekBarChangeListener(this);
        presenter2.onConnectionChanged(this);
        presenter2.loadVoiceSize();
    }

    @Override
    public void showVolume(int volumn) {
        seek_bar.setProgress(volumn);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        presenter2.onVoiceSeekChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seek_bar) {

    }

}
