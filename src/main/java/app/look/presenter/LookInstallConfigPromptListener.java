/*
 * Command callback for the LOOK flow that runs after the command succeeds. It sends the
 * install-config error notice to the device at the stored address, then plays the matching audio
 * prompt loaded from the presenter's fragment resources.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DevUseType;
import com.dordeza.model_base.enums.TTSEnum;

import app.logging.Logger2;

public class LookInstallConfigPromptListener implements OnCmdListener<byte[]> {
    public final LookPresenter presenter;
    public final String devAddress;

    public LookInstallConfigPromptListener(LookPresenter presenter, String devAddress) {
        this.presenter = presenter;
        this.devAddress = devAddress;
    }

    /**
     * Failure is ignored, with no logging and no prompt.
     */
    @Override
    public void onFailed(Throwable responseThrowable) {
    }

    @Override
    public void onSuccess(byte[] responseBean) {
        Logger2.logError("checkAudioStop 准备 播放tts 无法翻译，请检查网络或安装离线包后重试");
        // One enum constant supplies both the device info for the notice and the raw resource id
        // for the audio, so the two always match.
        SparkSDK.sendTranslateError(devAddress,
                TTSEnum.Please_install_config.getDevInfo(), DevUseType.LOOK);
        SparkSDK.playG722ToDev(devAddress, LookPresenter.getFragment(presenter).getResources()
                .openRawResource(TTSEnum.Please_install_config.getTtsId()));
    }
}
