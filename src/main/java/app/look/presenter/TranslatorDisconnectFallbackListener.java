/*
 * When a command reply arrives, sends the network-disconnected error to one device address, tagged
 * with the TRANSLATOR use type. It then plays the matching prompt audio, read as a raw resource
 * through the presenter's fragment. Failures are ignored.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DevUseType;
import com.dordeza.model_base.enums.TTSEnum;

import app.logging.Logger2;

public class TranslatorDisconnectFallbackListener implements OnCmdListener<byte[]> {

    public final String deviceAddress;
    public final TranslatorPresenter owner;

    public TranslatorDisconnectFallbackListener(TranslatorPresenter translatorPresenter, String deviceAddress) {
        owner = translatorPresenter;
        this.deviceAddress = deviceAddress;
    }

    @Override
    public void onSuccess(byte[] t) {
        Logger2.logError("准备播放手机网络断开的提示语 ");
        // The error info is sent whatever the device version, unlike the study listener, which
        // checks for Version2.
        SparkSDK.sendTranslateError(deviceAddress, TTSEnum.NetWork_DisConnect.getDevInfo(), DevUseType.TRANSLATOR);
        SparkSDK.playG722ToDev(deviceAddress, TranslatorPresenter.getFragment(owner).getResources().openRawResource(TTSEnum.NetWork_DisConnect.getTtsId()));
    }

    @Override
    public void onFailed(Throwable e) {
    }

}
