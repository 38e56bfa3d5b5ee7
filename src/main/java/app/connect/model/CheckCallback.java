/*
 * HTTP callback for one firmware upgrade check. fillParams builds the request body from the app
 * build info, the stored device sn and the two version strings. The field names and extra user
 * credentials depend on which device generation SparkSDK reports. The success and error results
 * are passed through unchanged to the ResultCallback supplied by UpgradeChecker.
 */
package app.connect.model;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.model_my_translator.bean.CheckBean;
import com.dordeza.model_my_translator.fragment.ConnectFragment;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;

import java.util.Map;

public class CheckCallback implements RequestCallback<CheckBean> {
    public final UpgradeChecker checker;
    public final String resVersion;
    public final String firmVersion;
    public final ConnectFragment fragment;
    public final ResultCallback<CheckBean> callback;

    /**
     * All fields are final and set once per request; a new instance is created for each check.
     */
    public CheckCallback(UpgradeChecker checker,
                         String resVersion,
                         String firmVersion, ConnectFragment fragment, ResultCallback<CheckBean> callback) {
        this.checker = checker;
        this.resVersion = resVersion;
        this.firmVersion = firmVersion;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void fillHeaders(Map<String, String> headers) {

    }

    @Override
    public void onSuccess(CheckBean checkBean) {
        callback.onSuccess(checkBean);
    }

    @Override
    public void fillParams(Map<String, Object> map) {
        map.put("appId", ServerUrls.appKeyPrimary);
        map.put("app_version", AppConfig.getInstance().getBuildInfo().getAppVersion());
        map.put("sn", AppConfig.getInstance().getDevInfo().getSn());
        map.put("system", "android");
        // Version2 devices send the resource version under kernel and the firmware version under
        // rootfs. Every other version sends firm and res, plus the user token and id read from the
        // fragment's stored values.
        if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            map.put("kernel", resVersion);
            map.put("rootfs", firmVersion);
        } else {
            map.put("firm", firmVersion);
            map.put("res", resVersion);
            map.put("at", fragment.getValue("User_Token"));
            map.put("id", fragment.getValue("User_Id"));
        }
    }


    @Override
    public void onError(Throwable throwable) {
        // The error is only relayed; retry or error display is the callback's decision.
        callback.onFailed(throwable);
    }

}
