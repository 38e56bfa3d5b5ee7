/*
 * Handles the device's reply to a language-file checksum query. If the reply equals "v=" followed
 * by the MD5 of the serial number, the host goes straight to the region check. Otherwise a
 * language zip is built; if its gzip file exists, it is sent to the device while a loading dialog
 * shows, and if not, the region check runs. A failed query also leads to the region check.
 */
package app.ble.connect2;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.config.store.AppConfig;
import app.language2.LanguageConfigManager;
import app.logging.Logger2;

import java.io.File;

public class LanguageFileCallback implements OnCmdListener<String> {
    public final DeviceAuthFragment host;
    public final String sn;
    public final LanguageConfigManager sender;
    public final String lang;

    public LanguageFileCallback(DeviceAuthFragment host, String sn, LanguageConfigManager sender, String lang) {
        this.host = host;
        this.sn = sn;
        this.sender = sender;
        this.lang = lang;
    }

    @Override
    public void onSuccess(String ret) {
        // This hash is only logged; the comparison below hashes sn again.
        String md5String = host.md5Hex(sn);
        Logger2.logError("当前返回的json md5 再次加密 %s", md5String);

        if ((("v=" + host.md5Hex(sn)).equals(ret))) // 代表一致
        {
            host.checkRegion(lang);
        } else {
            sender.createLanguageZip(host.getContext(), sn, lang);

            String path = AppConfig.getInstance().getAccount() + File.separator + "languageZip" + File.separator + "version2" +
                    File.separator + "gz" + File.separator + "language.json.gz";
            Logger2.logDebug("send language file path %s", path);

            if (!(new File(path).exists())) {
                Logger2.logDebug("文件不存在");
                host.checkRegion(lang);
            } else {
                // The host is registered for BLE data and pendingSync is set before
                // sendLanguageConfig is called, so data produced by the send finds the listener
                // already in place.
                SparkSDK.registerBleDataListener(host);
                host.showLoadingDialog();
                host.pendingSync = true;
                SparkSDK.sendLanguageConfig(path);
            }
        }
    }

    @Override
    public void onFailed(Throwable error) {
        Logger2.logError("read language md5 failed %s", error);
        host.checkRegion(lang);
    }
}
