/*
 * Shows the battery level read from the device on the Me screen and stores it in AppConfig. The
 * level fills the power string's format slot; a failed read shows the same text with 0.
 */
package app.look.presenter;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.model_main.R;
import com.dordeza.model_main.fragment.MeFragment;

import app.config.store.AppConfig;
import app.logging.Logger2;

/**
 * 电量回调
 */
public class PowerCallback implements OnCmdListener<Integer> {

    public final MePresenter presenter;
    public final MeFragment fragment;

    public PowerCallback(MePresenter presenter, MeFragment fragment) {
        this.presenter = presenter;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Integer power) {
        // Any error in storing or formatting is caught and only logged, so it does not escape the
        // callback.
        try {
            AppConfig.getInstance().getDevInfo().setPower(power);
            String text = fragment.getStringById(R.string.power);
            Logger2.logError("我的翻译棒电量 %s", String.format(text, power));
            presenter.getView().showError(String.format(text, power));
        } catch (Throwable t) {
            Logger2.logInfo("⚠️ 这里的读取设备电量出现了异常 %s", t.getMessage());
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        Logger2.logError("我的翻译棒电量 %s", throwable.getMessage());
        try {
            String text = fragment.getStringById(R.string.power);
            // A failure shows 0 rather than an older value, and AppConfig is left unchanged.
            presenter.getView().showError(String.format(text, 0));
        } catch (Throwable t) {
            Logger2.logInfo("⚠️ 这里的读取设备电量出现了异常 %s", t.getMessage());
        }
    }
}
