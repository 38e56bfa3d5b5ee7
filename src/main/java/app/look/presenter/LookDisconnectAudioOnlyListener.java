/*
 * Device-command callback that, once the command succeeds, streams the network-disconnect audio
 * prompt from the presenter's fragment resources to the device at the stored address. Unlike its
 * sibling listeners, it sends no translate-error notice first.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.model_base.enums.TTSEnum;

import app.logging.Logger2;

public class LookDisconnectAudioOnlyListener implements OnCmdListener<byte[]> {
    public final LookPresenter presenter;
    public final String devAddress;

    public LookDisconnectAudioOnlyListener(LookPresenter presenter, String devAddress) {
        this.presenter = presenter;
        this.devAddress = devAddress;
    }

    /**
     * Failures are ignored, so no prompt plays when the command fails.
     */
    @Override
    public void onFailed(Throwable responseThrowable) {
    }

    @Override
    public void onSuccess(byte[] responseBean) {
        Logger2.logError("准备播放手机网络断开的提示语 ");
        SparkSDK.playG722ToDev(devAddress, LookPresenter.getFragment(presenter).getResources()
                .openRawResource(TTSEnum.NetWork_DisConnect.getTtsId()));
    }
}
