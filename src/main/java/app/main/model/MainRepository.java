package app.main.model;

import androidx.fragment.app.Fragment;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.model_base.bean.GetAppVersionBean;
import com.dordeza.model_main.activity.MainAct;
import com.dordeza.model_main.bean.CheckAppBean;
import com.dordeza.model_main.bean.CheckBean;
import com.dordeza.model_main.fragment.LookFragment;
import com.dordeza.model_main.fragment.MeFragment;
import com.dordeza.model_main.fragment.TranslatorFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.logging.Logger2;
import app.mvp.MvpModel;
import app.ui.listener.StudyFragment;

/**
 * Model of the main screen: the tab fragments, and the app and device update checks.
 */
public class MainRepository implements MvpModel {

    /**
     * One fragment per tab button, in button order: translator, look, study, me. International
     * builds keep translator and me; a Version1 device (the stored devVersion) has no study tab.
     */
    public List<Fragment> getFragments(MainAct act) {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(TranslatorFragment.newInstance());
        if (!AppConfig.getInstance().getBuildInfo().isInternational()) {
            fragments.add(new LookFragment());
            int version = act.getValueOrDefault("devVersion", BleDeviceVersion.Version1.code);
            if (version != BleDeviceVersion.Version1.code) {
                fragments.add(StudyFragment.newInstance());
            }
        }
        fragments.add(MeFragment.newInstance());
        return fragments;
    }

    /** Domestic app update check: app_check {appId, app_version, system}. */
    public void checkAppVersion(MainAct act, ResultCallback<CheckAppBean> callback) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("appId", ServerUrls.appKeyPrimary);
        fields.put("app_version", text(AppConfig.getInstance().getBuildInfo().getAppVersion()));
        fields.put("system", "android");
        MainRequest.post(act, CheckAppBean.class, "app_check", fields, callback);
    }

    /**
     * Firmware check: ota_check for a Version1 device, baiyang_check otherwise. Version2 sends the
     * resource version as kernel and the firmware as rootfs; others send firm, res and the user.
     */
    public void checkDevice(MainAct act, String firm, String res, ResultCallback<CheckBean> callback) {
        Map<String, Object> fields = deviceFields(firm, res,
                act.getValueOrDefault("User_Token", ""), act.getValueOrDefault("User_Id", ""));
        String path = SparkSDK.getVersion() == BleDeviceVersion.Version1 ? "ota_check" : "baiyang_check";
        MainRequest.post(act, CheckBean.class, path, fields, callback);
    }

    /**
     * International app update check: v1/api/release/app {manufacturer, project, release, type},
     * the maker and project read from the device's SN. Without an SN nothing is asked.
     */
    public void checkUpgrade(MainAct act, ResultCallback<GetAppVersionBean> callback) {
        String sn = AppConfig.getInstance().getDevInfo().getSn();
        if (sn == null || sn.length() < 13) {
            Logger2.logError("[APP版本更新] sn %s", sn);
            return;
        }
        String type = sn.substring(0, 2);
        String project = null;
        if (type.equals("ZY")) {
            project = sn.substring(2, 7) + sn.substring(11, 13);
        } else if (type.equals("LX")) {
            project = sn.substring(2, 5) + sn.substring(11, 13);
        } else if (type.equals("B0")) {
            project = sn.substring(0, 4) + sn.substring(5, 6);
            type = "DORDEZA";
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("manufacturer", type);
        fields.put("project", text(project));
        fields.put("release", text(AppConfig.getInstance().getBuildInfo().getRelease()));
        fields.put("type", "android");
        MainRequest.get(act, GetAppVersionBean.class, "v1/api/release/app", fields, new ResultCallback<GetAppVersionBean>() {
            @Override
            public void onSuccess(GetAppVersionBean bean) {
                if (bean.getResult() == null || bean.getResult().getRelease() == null) {
                    callback.onFailed(new IllegalStateException("release check status " + bean.getStatus()));
                } else {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                callback.onFailed(e);
            }
        });
    }

    /** The fields of ota_check / baiyang_check (shared with the me tab's check). */
    public static Map<String, Object> deviceFields(String firm, String res, String token, String userId) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("appId", ServerUrls.appKeyPrimary);
        fields.put("app_version", text(AppConfig.getInstance().getBuildInfo().getAppVersion()));
        fields.put("sn", text(AppConfig.getInstance().getDevInfo().getSn()));
        fields.put("system", "android");
        if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            fields.put("kernel", text(res));
            fields.put("rootfs", text(firm));
        } else {
            fields.put("firm", text(firm));
            fields.put("res", text(res));
            fields.put("at", text(token));
            fields.put("id", text(userId));
        }
        return fields;
    }

    static String text(String s) {
        return s == null ? "" : s;
    }
}
