/*
 * Starts a firmware upgrade check over HTTP. The shared client is pointed at the build's base URL.
 * The endpoint path is picked from the device generation SparkSDK reports, and the request is
 * posted with a CheckCallback that fills the body and relays the CheckBean to the caller.
 */
package app.connect.model;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.model_my_translator.bean.CheckBean;
import com.dordeza.model_my_translator.fragment.ConnectFragment;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.connect.contract.ConnectBaseView;
import app.http.HttpHelper2;
import app.network.http.HttpConfigManager;

public class UpgradeChecker implements ConnectBaseView {
    public void checkUpgrade(ConnectFragment fragment, String firmVersion, String resVersion, ResultCallback<CheckBean> callback) {
        HttpHelper2 httpHelper = HttpConfigManager.getInstance().getClient();
        // withUrl changes the shared client returned by HttpConfigManager, so the base URL is set
        // again on every check.
        httpHelper.withUrl(AppConfig.getInstance().getBuildInfo().getBaseUrl());
        String path;
        // Only Version1 uses ota_check; any other reported version, including future ones, falls
        // to the second path.
        if (SparkSDK.getVersion() == BleDeviceVersion.Version1) {
            path = "ota_check";
        } else {
            path = "baiyang_check";
        }
        CheckCallback checkCallback = new CheckCallback(this, resVersion, firmVersion, fragment, callback);
        // The fragment is passed as the provider, and CheckCallback also reads the stored user
        // token and id from it.
        httpHelper.postWithProvider(fragment, CheckBean.class, path, checkCallback);
    }

}
