/*
 * On a successful check, this clears the isCardsCheck flag in the host's storage. It then
 * schedules a single task, tied to the host, that opens the main group route and finishes the host
 * activity after a 2000L delay. A failed check does nothing.
 */
package app.ble.connect2;

import android.app.Activity;

import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;

import app.logging.Logger2;
import com.alibaba.android.arouter.launcher.ARouter;
import app.util.TimerScheduler;

public class CardsCheckCallback implements OnCmdListener<Boolean> {
    public final DeviceAuthFragment host;

    public CardsCheckCallback(DeviceAuthFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(Boolean ok) {
        Logger2.logError("国内版检验设备鉴权 当前设备已完成绑定注册");
        host.putValue("isCardsCheck", false);
        new TimerScheduler().scheduleOnceForHost(host, 2000L, input -> {
            ARouter.getInstance().build("/main/group").navigation();
            // The activity is fetched when the timer fires, so a host detached during the delay
            // skips the finish.
            Activity activity = host.getHostActivity();
            if (activity != null) {
                activity.finish();
            }

        });
    }

    @Override
    public void onFailed(Throwable error) {
    }
}
