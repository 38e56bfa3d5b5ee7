/*
 * Contract the presenter side uses to push Bluetooth device state onto the connect screen:
 * identity strings, battery, volume, connection status and upgrade-check outcomes. Callbacks in
 * app.connect.presenter each call one or two of these methods once their device command or HTTP
 * request completes. Implementations may be called from those callbacks in any order.
 */
package app.connect.contract;

import android.text.SpannableString;

import com.dordeza.model_base.bean.DevCheckInterBean;
import com.dordeza.model_my_translator.bean.CheckBean;

import app.mvp.MvpView;

public interface ConnectView extends MvpView {
    void hideConnecting();

    void showSn(String sn);

    void showDevName(String devName);

    void showRes(String res);

    void showDisconnected();

    void hideBattery();

    void setCharging(boolean charging);

    void showConnected();

    void setBatteryText(String batteryText);

    void setBatteryColor(int color);

    void showBattery(SpannableString battery);

    void showVolume(int size);

    /**
     * Shown when the server reports the installed firmware as the latest; UpgradeCheckCallback
     * passes the stored sn value as the first argument.
     */
    void showFirmwareCheck(String firmVersion, CheckBean checkBean, int voiceSize);

    void showUpgradeAvailable(CheckBean checkBean, int voiceSize);

    void showCheckError();

    void showDevCheck(String cmdVersion,DevCheckInterBean interBean, int voiceSize);

    /**
     * Receives the outcome of the DevUpdateTools check, relayed by ConnectViewListener.
     */
    void showDevCheckResult(DevCheckInterBean interBean, boolean supportUpdate, String netVersion, String localVersion);

    void showLoading();
}
