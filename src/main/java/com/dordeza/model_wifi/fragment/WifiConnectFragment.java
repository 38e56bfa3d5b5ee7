/*
 * Collects a wifi password for the network the phone is on now, then sends the SSID and password
 * to the device through SparkSDK, together with an optional device name and model. The SSID is
 * read again from the system on every onResume, so coming back from the system wifi settings shows
 * the new network. The submit button stays grey and unclickable until both the SSID and password
 * fields have text, and a password watcher calls refreshSubmitState to check this again. The name
 * and model come from newInstance through static fields shared by every instance.
 */
package com.dordeza.model_wifi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.model_wifi.R;
import com.dordeza.model_wifi.R2;

import app.base.fragment.BaseFragment;
import app.logging.Logger2;
import app.wifi.WifiUtils;
import app.module.wifi.fragment.PwdTextWatcher;

import java.util.Objects;

public class WifiConnectFragment extends BaseFragment {
    /**
     * Static, so the last newInstance call sets these for every instance; null or empty means no
     * custom value.
     */
    public static String devName;
    public static String devModel;
    @BindView(R2.id.act_tv_register_new_user)
    public ImageView actTvRegisterNewUser;
    @BindView(R2.id.et_phone)
    public TextView etPhone;
    @BindView(R2.id.et_pwd)
    public EditText pwd;
    @BindView(R2.id.go_setting)
    public Button goSetting;
    @BindView(R2.id.login_img_show)
    public ImageView showPwd;
    public String ssid;
    /**
     * Tracks whether the password is shown in plain text; bindPwdToggle flips it on each tap.
     */
    public boolean pwdVisible = false;

    // 供密码输入监听回调刷新提交按钮状态
    public static void refreshSubmitState(WifiConnectFragment fragment) {
        fragment.updateSubmitState();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_connect;
    }

    @Override
    public void initViews(View contentLayout) {
        ButterKnife.bind(this, contentLayout);

        actTvRegisterNewUser.setOnClickListener(v -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }

        });
        updateSubmitState();//初始化时提交按钮呈灰色
        bindPwdWatcher();
        bindSubmitClick();
        bindPwdToggle();
        // setOnClickListener in bindSubmitClick makes the button clickable again, so this undoes
        // that until updateSubmitState finds both fields filled.
        goSetting.setClickable(false);
        bindPhoneClick();
    }

    public final void bindSubmitClick() {
        goSetting.setOnClickListener(v -> {
            Logger2.logError("点击设置wifi 给二代");
            String finalSsid = trimQuotes(ssid);
            String ssidPwd = pwd.getText().toString();
            // Sent as the strings "true" or "false"; with devName "Lamp" and devModel null, the
            // SDK gets "true" and "false".
            boolean customizeName = (devName != null && !devName.isEmpty());
            boolean customizeModel = (devModel != null && !devModel.isEmpty());
            SparkSDK.updateDevByVersion2(finalSsid, ssidPwd, customizeName + "", customizeModel + "", devName, devModel);
            showToast(getStringById(R.string.dev_send_success));

            Activity activity = getActivity();
            if(activity != null){
                activity.finish();
            }
        });
    }

    public final void bindPwdWatcher() {
        pwd.addTextChangedListener(new PwdTextWatcher(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCurrentSsid();
    }

    /**
     * 加载当前设备连接的wifi
     */
    public final void loadCurrentSsid() {
        WifiInfo wifiInfo = WifiUtils.getWifiInfo(Objects.requireNonNull(getContext()));
        Logger2.logError("当前连接的wifi  %s", (wifiInfo == null ? "null" : wifiInfo.toString()));
        if (wifiInfo == null) {
            return;
        }
        // Android usually wraps the SSID in double quotes, and trimQuotes removes them before the
        // SSID is sent.
        ssid = wifiInfo.getSSID();
        etPhone.setText(ssid);
    }

    public final void bindPhoneClick() {
        etPhone.setOnClickListener(v -> {
            // 主动跳转 系统Wiff设置页面
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        });
    }

    public final void bindPwdToggle() {
        showPwd.setOnClickListener(v -> {
            Logger2.logError("点击 隐藏或显示密码 type %s", pwd.getInputType());
            if (!pwdVisible) {
                showPwd.setImageResource(R.mipmap.login_pwd_show);
                pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                pwdVisible = true;
            } else {
                showPwd.setImageResource(R.mipmap.login_pwd_hint);
                pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                pwdVisible = false;
            }
            // 密码框光标锁定在输入文字的末尾
            pwd.setSelection(pwd.getText().length());
        });
    }

    public final void updateSubmitState() {

        // Both fields must be non-empty; the grey background marks the disabled state.
        if (etPhone.getText().toString().isEmpty()
                || pwd.getText().toString().isEmpty()
        ) {
            goSetting.setBackgroundResource(R.drawable.bg_dialog_cancel);
            goSetting.setClickable(false);
        } else {
            goSetting.setBackgroundResource(R.drawable.bg_login_btn_true);
            goSetting.setClickable(true);
        }
    }

    /**
     * Strips one quote from each end, checking each end on its own: "\"Home\"" becomes "Home",
     * while "Home" passes through unchanged.
     */
    public final String trimQuotes(String input) {
        // Remove leading quote
        if (input.indexOf("\"") == 0) {
            input = input.substring(1, input.length());
        }
        // Remove trailing quote
        if (input.lastIndexOf("\"") == input.length() - 1) {
            input = input.substring(0, input.length() - 1);
        }
        return input;
    }


    public static WifiConnectFragment newInstance(String devName, String devModel) {
        WifiConnectFragment.devName = devName;
        WifiConnectFragment.devModel = devModel;
        WifiConnectFragment newFragment = new WifiConnectFragment();
        return newFragment;
    }


}
