/*
 * Relays the volume level read from the device to the view.
 */
package app.connect.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.VoiceSize;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.connect.contract.ConnectView;

public class VoiceCallback implements OnCmdListener<VoiceSize> {
    public final DeviceSettingPresenter presenter;

    public VoiceCallback(DeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(VoiceSize voiceSize) {
        ConnectView view = presenter.getView();
        // The view can be gone by the time the device answers, for example after the screen is
        // closed, so a null view drops the result.
        if (view != null) {
            view.showVolume(voiceSize.getSize());
        }
    }

    /**
     * Left empty, so a failed read leaves the shown volume unchanged.
     */
    @Override
    public void onFailed(Throwable throwable) {

    }
}
