/*
 * Handles the reply to a volume-set command. The view is refreshed with the size the device
 * reports rather than the requested one, and both outcomes are logged.
 */
package app.connect.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.VoiceSize;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.connect.contract.ConnectView;
import app.logging.Logger2;

public class VoiceSetCallback implements OnCmdListener<VoiceSize> {
    public final DeviceSettingPresenter presenter;

    public VoiceSetCallback(DeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(VoiceSize voiceSize) {
        Logger2.logObject((Object) "音量设置成功");
        // As in VoiceCallback, a detached view makes the success a log-only event.
        ConnectView view = presenter.getView();
        if (view != null) {
            view.showVolume(voiceSize.getSize());
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        Logger2.logObject((Object) "音量设置失败");
    }

}
