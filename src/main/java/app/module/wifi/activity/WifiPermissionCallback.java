package app.module.wifi.activity;

import com.dordeza.model_wifi.R;
import com.dordeza.model_wifi.avtivity.WifiAct;
import com.dordeza.model_wifi.fragment.WifiConnectFragment;
import com.dordeza.model_wifi.fragment.WifiNoConnectFragment;

import app.callback.ResultCallback;
import app.logging.Logger2;
import app.wifi.WifiUtils;

/**
 * Result of WifiAct's Wi-Fi state permission: with the permission and Wi-Fi on, the page that
 * takes the network name and password (for the activity's kernel and rootfs); otherwise the
 * no-Wi-Fi page.
 */
public class WifiPermissionCallback extends ResultCallback {
    public final WifiAct activity;

    public WifiPermissionCallback(WifiAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean granted) {
        Logger2.logError("wifi 权限 %s", granted);
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (Boolean.TRUE.equals(granted) && WifiUtils.isWifiEnabled2(activity)) {
            activity.replaceFragment(WifiConnectFragment.newInstance(activity.kernel, activity.rootfs), R.id.fg_view);
        } else {
            activity.replaceFragment(WifiNoConnectFragment.newInstance(), R.id.fg_view);
        }
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        onResult(false);
    }
}
