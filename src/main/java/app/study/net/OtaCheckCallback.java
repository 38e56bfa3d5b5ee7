/*
 * Parameter and result callback for the device version check that StudyRemote.checkVersion posts.
 * It is built with the kernel and rootfs strings and the calling activity. When the request is
 * built, it fills the parameters from these and from app configuration. The parsed CheckBean, or
 * the error, is handed unchanged to the caller's ResultCallback.
 */
package app.study.net;

import com.welnonix.lib_base.base.BaseActivity;
import com.welnonix.model_study.bean.CheckBean;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;

import java.util.Map;

public class OtaCheckCallback implements RequestCallback<CheckBean> {
    public final StudyRemote repo;
    public final String kernel;
    public final String rootfs;
    public final BaseActivity activity;
    public final ResultCallback callback;

    public OtaCheckCallback(StudyRemote repo, String kernel, String rootfs, BaseActivity activity, ResultCallback callback) {
        this.repo = repo;
        this.kernel = kernel;
        this.rootfs = rootfs;
        this.activity = activity;
        this.callback = callback;
    }


    @Override
    public void fillHeaders(Map<String, String> headers) {
    }

    /**
     * The fields depend on SparkSDK.getVersion(). Version2 sends kernel and rootfs under their own
     * names. Any other version sends rootfs as "firm" and kernel as "res", and adds the stored
     * user token and id.
     */
    @Override
    public void fillParams(Map<String, Object> params) {
        params.put("appId", ServerUrls.appKeyPrimary);
        params.put("app_version", AppConfig.getInstance().getBuildInfo().getVersionName());
        params.put("sn", AppConfig.getInstance().getDevInfo().getSerialNumber());
        params.put("system", "android");
        if (SparkSDK.getVersion() == BleDeviceVersion.Version2){
            params.put("kernel", kernel);
            params.put("rootfs", rootfs);
        } else {
            params.put("firm", rootfs);
            params.put("res", kernel);
            params.put("at", activity.getValue2("User_Token"));
            params.put("id", activity.getValue2("User_Id"));
        }
    }

    /**
     * The raw ResultCallback receives the CheckBean with no checks or changes.
     */
    @Override
    public void onSuccess(CheckBean data) {
        callback.onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        callback.onFailed(e);
    }

}
