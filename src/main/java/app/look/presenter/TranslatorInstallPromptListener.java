/*
 * Command callback for the translator flow that runs once the command succeeds. It sends the
 * install-config error notice to the device at the stored address under the TRANSLATOR use type,
 * then plays the matching audio from the translator presenter's fragment.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DevUseType;
import com.dordeza.model_base.enums.TTSEnum;

import app.logging.Logger2;

public class TranslatorInstallPromptListener implements OnCmdListener<byte[]> {
    public final TranslatorPresenter host;
    public final String devAddress;

    public TranslatorInstallPromptListener(TranslatorPresenter host, String devAddress) {
        this.host = host;
        this.devAddress = devAddress;
    }

    /**
     * Failure is ignored.
     */
    @Override
    public void onFailed(Throwable responseThrowable) {
    }

    @Override
    public void onSuccess(byte[] responseBean) {
        Logger2.logError("\u7ffb\u8bd1 \u6570\u636e\u4ea4\u4e92  \u51c6\u5907 \u64ad\u653etts \u65e0\u6cd5\u7ffb\u8bd1\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u5b89\u88c5\u79bb\u7ebf\u5305\u540e\u91cd\u8bd5");
        // This sends the same notice and audio as the LOOK install-config listener, differing only
        // in use type and in which presenter supplies the resources.
        SparkSDK.sendTranslateError(devAddress,
                TTSEnum.Please_install_config.getDevInfo(), DevUseType.TRANSLATOR);
        SparkSDK.playG722ToDev(devAddress, TranslatorPresenter.getFragment(host).getResources()
                .openRawResource(TTSEnum.Please_install_config.getTtsId()));
    }
}
