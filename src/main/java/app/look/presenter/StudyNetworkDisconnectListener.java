/*
 * When the command reply arrives, plays the phone's network-disconnected prompt on the device at
 * the given address. The prompt audio is read as a raw resource through the presenter's fragment.
 * Failures are ignored.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DevUseType;
import com.dordeza.model_base.enums.TTSEnum;

import app.logging.Logger2;

public class StudyNetworkDisconnectListener implements OnCmdListener<byte[]> {

    public final String deviceAddress;
    public final TranslatorPresenter owner;

    public StudyNetworkDisconnectListener(TranslatorPresenter translatorPresenter, String deviceAddress) {
        owner = translatorPresenter;
        this.deviceAddress = deviceAddress;
    }

    @Override
    public void onSuccess(byte[] t) {
        Logger2.logError("准备播放手机网络断开的提示语 ");
        // Only Version2 devices also receive the error info, tagged with the LOOK use type. The
        // audio plays for every version.
        if (SparkSDK.getVersion() == BleDeviceVersion.Version2) {
            SparkSDK.sendTranslateError(deviceAddress, TTSEnum.NetWork_DisConnect.getDevInfo(), DevUseType.LOOK);
        }
        SparkSDK.playG722ToDev(deviceAddress, TranslatorPresenter.getFragment(owner).getResources().openRawResource(TTSEnum.NetWork_DisConnect.getTtsId()));
    }

    @Override
    public void onFailed(Throwable e) {
    }

}
