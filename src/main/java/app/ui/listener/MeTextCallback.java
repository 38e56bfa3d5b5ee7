package app.ui.listener;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.model_main.fragment.MeFragment;

import app.config.store.AppConfig;
import app.logging.Logger2;

/**
 * Firmware version asked before recording: it is stored, then the fragment decides between the
 * firmware check and recording.
 */
public class MeTextCallback implements OnCmdListener<String> {

    public final MeFragment fragment;

    public MeTextCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String firm) {
        AppConfig.getInstance().getDevInfo().setFirmVersion(firm);
        fragment.checkFirmwareAndRecord(firm);
    }

    @Override
    public void onFailed(Throwable e) {
        Logger2.logError("点击录音 获取固件版本失败 %s", e.getMessage());
        fragment.showMessage(fragment.getStringById(com.dordeza.model_main.R.string.check_error));
    }
}
