/*
 * Command callback that reacts to a successful command by announcing a network disconnect on the
 * device at the stored address. The translate-error notice is sent only when the SDK reports
 * Version2. The audio prompt from the fragment's raw resources plays in every successful case.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DevUseType;
import com.dordeza.model_base.enums.TTSEnum;

import app.logging.Logger2;

public class LookDisconnectPromptListener implements OnCmdListener<byte[]> {
    public final LookPresenter presenter;
    public final String devAddress;

    public LookDisconnectPromptListener(LookPresenter presenter, String devAddress) {
        this.presenter = presenter;
        this.devAddress = devAddress;
    }

    /**
     * Nothing happens on failure.
     */
    @Override
    public void onFailed(Throwable responseThrowable) {
    }

    @Override
    public void onSuccess(byte[] responseBean) {
        Logger2.logError("准备播放手机网络断开的提示语 ");
        // For other versions this block is skipped and only the audio plays, so a non-Version2
        // device hears the prompt without getting the error notice.
        if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            SparkSDK.sendTranslateError(devAddress, TTSEnum.NetWork_DisConnect.getDevInfo(),
                    DevUseType.LOOK);
        }
        SparkSDK.playG722ToDev(devAddress, LookPresenter.getFragment(presenter).getResources()
                .openRawResource(TTSEnum.NetWork_DisConnect.getTtsId()));
    }
}
