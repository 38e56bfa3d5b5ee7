/*
 * Translator-flow command callback that runs on success. It notifies the device at the stored
 * address of the missing offline package with the TRANSLATOR use type, then streams the matching
 * audio prompt from the host fragment's resources.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DevUseType;
import com.dordeza.model_base.enums.TTSEnum;

import app.logging.Logger2;

public class TranslatorOfflineMissingListener implements OnCmdListener<byte[]> {
    public final TranslatorPresenter host;
    public final String devAddress;

    public TranslatorOfflineMissingListener(TranslatorPresenter host, String devAddress) {
        this.host = host;
        this.devAddress = devAddress;
    }

    /**
     * No action is taken on failure.
     */
    @Override
    public void onFailed(Throwable responseThrowable) {
    }

    @Override
    public void onSuccess(byte[] responseBean) {
        Logger2.logError("翻译 数据交互  准备 播放tts 无法翻译，离线包未完成配置");
        // The notice comes before the audio, in the same order as the LOOK offline listener.
        SparkSDK.sendTranslateError(devAddress,
                TTSEnum.Offline_not_exit.getDevInfo(), DevUseType.TRANSLATOR);
        SparkSDK.playG722ToDev(devAddress, TranslatorPresenter.getFragment(host).getResources()
                .openRawResource(TTSEnum.Offline_not_exit.getTtsId()));
    }
}
