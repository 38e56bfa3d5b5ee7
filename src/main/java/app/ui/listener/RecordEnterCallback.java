package app.ui.listener;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.model_main.fragment.MeFragment;

import app.logging.Logger2;

/**
 * Recording entry of a Version1 device (and, through RecordEnterFallbackCallback, of later ones):
 * once the device has entered recording the record screen opens; a refusal or failure is shown as
 * a message.
 */
public class RecordEnterCallback implements OnCmdListener<Boolean> {

    public final MeFragment fragment;

    public RecordEnterCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Boolean entered) {
        if (Boolean.TRUE.equals(entered)) {
            ARouter.getInstance().build("/record/act").navigation();
        } else {
            fragment.showMessage(fragment.getStringById(com.dordeza.model_main.R.string.record_v1_none));
        }
    }

    @Override
    public void onFailed(Throwable e) {
        Logger2.logError("进入录音失败 %s", e.getMessage());
        fragment.showMessage(fragment.getStringById(com.dordeza.model_main.R.string.check_error));
    }
}
