/*
 * Handles the device's battery reading. It first stores the percentage as the presenter's
 * voiceSize value, then formats it and pushes text, label and color to the view. The label and
 * color are chosen from the charging flag set earlier by ChargingCallback, so that callback must
 * run first.
 */
package app.connect.presenter;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.model_my_translator.R;

import app.logging.Logger2;
import app.util.ScreenUtils;

import java.util.Objects;

public class BatteryCallback implements OnCmdListener<Integer> {
    public final DeviceSettingPresenter presenter;

    public BatteryCallback(DeviceSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Integer power) {
        // The raw power is stored before formatting, so it is saved even if the display step below
        // throws.
        DeviceSettingPresenter.setVoiceSize(presenter, power);
        Logger2.logError("ConnectFragment 电量 %s", power);
        try {
            String content = power + "%";
            // For power 57, content is "57%" with length 3, and the span below covers index 2 to
            // 3: only the percent sign is resized to 23sp.
            SpannableString spannableString = new SpannableString(content);
            Activity activity = DeviceSettingPresenter.getConnectFragment(presenter).getActivity();
            // The Application is needed only for the sp-to-px conversion. When the fragment is
            // detached from its activity, its context is cast to Application instead.
            Application application;
            if (activity != null) {
                application = activity.getApplication();
            } else {
                application = (Application) DeviceSettingPresenter.getConnectFragment(presenter).getContext();
            }
            if (application == null) {
                Logger2.logError("⚠️ 这里发现一个错误 content == null");
            }
            // If both lookups gave null, requireNonNull throws here and the catch at the end only
            // logs it, so the view is left unchanged.
            spannableString.setSpan(new AbsoluteSizeSpan(ScreenUtils.spToPx(Objects.requireNonNull(application), 23)), content.length() - 1, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            presenter.getView().showBattery(spannableString);
            Logger2.logError("充电状态 %s ; power %s", DeviceSettingPresenter.isCharging(presenter), power);
            // Charging takes precedence over level, so a charging device at 5 shows the charging
            // label. Otherwise 10 or less is low, 11 to 99 is current and exactly 100 is full. A
            // value outside these ranges skips all branches and leaves the text and color as they
            // were.
            if (DeviceSettingPresenter.isCharging(presenter)) {
                presenter.getView().setBatteryText(DeviceSettingPresenter.getConnectFragment(presenter).getStringById(R.string.charging));
                presenter.getView().setBatteryColor(Color.parseColor("#1CA771"));
            } else if (power <= 10) {
                presenter.getView().setBatteryColor(Color.parseColor("#E77A00"));
                presenter.getView().setBatteryText(DeviceSettingPresenter.getConnectFragment(presenter).getStringById(R.string.power_is_bad_please_charge));
            } else if (power < 100) {
                presenter.getView().setBatteryColor(Color.parseColor("#1775CB"));
                presenter.getView().setBatteryText(DeviceSettingPresenter.getConnectFragment(presenter).getStringById(R.string.current_power));
            } else if (power == 100) {
                presenter.getView().setBatteryText(DeviceSettingPresenter.getConnectFragment(presenter).getStringById(R.string.power_is_full));
                presenter.getView().setBatteryColor(Color.parseColor("#0AA505"));
            }
            presenter.getView().setCharging(DeviceSettingPresenter.isCharging(presenter));

        } catch (Throwable throwable) {
            Logger2.logError("读取电量成功 但是出现异常 %s", throwable.getMessage());
        }
    }

    @Override
    public void onFailed(Throwable throwable) {

        Logger2.logError("ConnectFragment 电量 获取失败 %s", throwable.getMessage());
    }


}
