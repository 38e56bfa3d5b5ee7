/*
 * Handles the screen shown while Bluetooth is off, with three actions. One asks the system to
 * enable Bluetooth. One opens version selection and finishes the activity. The last skips ahead by
 * requesting language info for the stored serial number. When that info returns in onToken, the
 * JSON is stored and the language maps are built. It then opens the main group screen, finishes
 * the activity and calls SparkSDK.clear().
 */
package app.ble.connect2;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import com.dordeza.lib_asr_ovs.language.DeviceType;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.model_connect_ble.R;

import app.base.fragment.BaseFragment;
import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.language2.LanguageConfigManager;
import app.logging.Logger2;
import com.alibaba.android.arouter.launcher.ARouter;
import sdk.language.LanguageManager;
import app.tts.token.TokenListener;

/*
* 蓝牙未开启界面
* */
public class DeviceClosedFragment extends BaseFragment implements TokenListener {
    public static DeviceClosedFragment newInstance() {
        return new DeviceClosedFragment();

    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_close;
    }

    @Override
    public void initViews(View view) {
        //点击打开蓝牙
        view.findViewById(R.id.login_btn_login).setOnClickListener(view1 -> {
            Logger2.logObject("在蓝牙未开启界面 点击打开蓝牙");
            // Started with startActivity, so the user's answer to the system enable prompt does
            // not come back to this fragment.
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        });
        //点击切换账号
        view.findViewById(R.id.act_tv_register_new_user).setOnClickListener(view1 -> {
            Logger2.logObject("在蓝牙未开启界面 点击切换账号");
            ARouter.getInstance().build("/connect_ble/select_version").navigation();
            Activity activity2 = getActivity();
            if (null != activity2) activity2.finish();
        });
        //点击跳过登录
        view.findViewById(R.id.skip).setOnClickListener(view1 -> {
            Logger2.logObject("在蓝牙未开启界面 点击跳过登录");
            // The stored device version defaults to the Version1 code when absent. Only the
            // domestic branch uses it, to choose DomesticVersion1 or DomesticVersion2.
            int devVersion = getValueOrDefault("devVersion", BleDeviceVersion.Version1.code).intValue();
            if (AppConfig.getInstance().getBuildInfo().isInternational()) {
                // International builds always request as InterVersion1. Inside this branch both
                // conditionals yield "", so no token or user id is sent.
                LanguageManager.getInstance().getLanguageInfo(getContext(),
                       DeviceType.InterVersion1,
                        getValueOrDefault("devSn" , ""),
                        ServerUrls.appKeyPrimary,
                        (AppConfig.getInstance().getBuildInfo().isInternational()) ? "" : (getValueOrDefault("User_Token", "")),
                        (AppConfig.getInstance().getBuildInfo().isInternational()) ? "" : (getValueOrDefault("User_Id","")),
                        this);
            }else {
                // For domestic builds, the conditionals pick the stored User_Token and User_Id,
                // falling back to "".
                LanguageManager.getInstance().getLanguageInfo(getContext(),
                        (devVersion ==BleDeviceVersion.Version1.code) ? DeviceType.DomesticVersion1 :DeviceType.DomesticVersion2,
                        getValueOrDefault("devSn" , ""),
                        ServerUrls.appKeyPrimary,
                        (AppConfig.getInstance().getBuildInfo().isInternational()) ? "" : (getValueOrDefault("User_Token", "")),
                        (AppConfig.getInstance().getBuildInfo().isInternational()) ? "" : (getValueOrDefault("User_Id","")),
                        this);
            }
        });
    }

    @Override
    public void onToken(String json) {
        // Stores the JSON in run info and under "language_JSONBySDK" before leaving, so the main
        // screen can read it.
        AppConfig.getInstance().getRunInfo().setLanguageJson(json);
        LanguageConfigManager languageConfigManager = new LanguageConfigManager();
        languageConfigManager.buildLanguageMaps(json);
        putValue("language_JSONBySDK", json);
        ARouter.getInstance().build("/main/group").navigation();
        if (null != activity) activity.finish();
        SparkSDK.clear();
    }


}
