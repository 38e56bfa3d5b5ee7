/*
 * Command callback for the LOOK flow that runs on success. It notifies the device at the stored
 * address of the offline-package error, then streams the matching audio prompt from the fragment's
 * raw resources.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DevUseType;
import com.dordeza.model_base.enums.TTSEnum;

import app.logging.Logger2;

public class LookOfflineMissingPromptListener implements OnCmdListener<byte[]> {
    public final LookPresenter presenter;
    public final String devAddress;

    public LookOfflineMissingPromptListener(LookPresenter presenter, String devAddress) {
        this.presenter = presenter;
        this.devAddress = devAddress;
    }

    /**
     * Failures are dropped without any output.
     */
    @Override
    public void onFailed(Throwable responseThrowable) {
    }

    @Override
    public void onSuccess(byte[] responseBean) {
        Logger2.logError("checkAudioStop 准备 播放tts 无法翻译，离线包未完成配置");
        // The notice goes first and the audio second, and both come from Offline_not_exit, so the
        // device info and the sound file stay paired.
        SparkSDK.sendTranslateError(devAddress,
                TTSEnum.Offline_not_exit.getDevInfo(), DevUseType.LOOK);
        SparkSDK.playG722ToDev(devAddress, LookPresenter.getFragment(presenter).getResources()
                .openRawResource(TTSEnum.Offline_not_exit.getTtsId()));
    }
}
