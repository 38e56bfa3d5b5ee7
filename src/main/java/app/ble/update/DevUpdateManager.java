package app.ble.update;

import com.dordeza.lib_spark_sdk.model_ble.update.OnDevUpdateListener;
import com.dordeza.lib_spark_sdk.model_ble.update.UpgradeEvent$Step;
import com.dordeza.lib_spark_sdk.model_ble.version.bean.UpdateMessage;

import org.greenrobot.eventbus.EventBus;

import app.ble.connect.BleConnectHelper;
import app.ble.legacy.LegacyHelper;
import app.ble.log.SparkLog;
import app.ble.manager.SparkBleManager;

/**
 * Device update entry. Version2 devices fetch their images themselves over Wi-Fi once they get
 * the Upgrade message; Version1 images are written over BLE by LegacyHelper, driven by
 * UpgradeEvent$Step events that BleService hands to it.
 */
public class DevUpdateManager {
    public static DevUpdateManager instance = new DevUpdateManager();
    public OnDevUpdateListener listener;
    public UpdateTask updateTask;

    public static DevUpdateManager getInstance() {
        return instance;
    }

    public void setListener(OnDevUpdateListener listener) {
        this.listener = listener;
    }

    public UpdateTask getUpdateTask() {
        return updateTask;
    }

    /**
     * Arguments in the order WifiConnectFragment passes them: network name and password, then
     * "true"/"false" for whether a kernel and a rootfs image are named, then the two image names.
     */
    public void startUpdateByVersion(String ssid, String pwd, String hasKernel, String hasRootfs,
                                     String kernel, String rootfs) {
        UpdateMessage defaults = new UpdateMessage();
        SparkBleManager.getInstance().sendUpgrade(ssid, pwd,
                "true".equals(hasRootfs) ? rootfs : null,
                "true".equals(hasKernel) ? kernel : null,
                defaults.getKurl(), defaults.getRurl());
    }

    /**
     * Writes one image file to a Version1 device; the listener gets progress 0-100, then onFinish
     * or onFailed.
     */
    public void startUpdate(String path) {
        updateTask = new UpdateTask(path, listener);
        LegacyHelper helper = BleConnectHelper.getInstance().getLegacyHelper();
        if (helper == null || !SparkBleManager.getInstance().isReady()) {
            SparkLog.warn("[dev update] no Version1 connection for %s", path);
            if (listener != null) {
                listener.onFailed("not connected");
            }
            return;
        }
        helper.start(updateTask);
        EventBus.getDefault().post(new UpgradeEvent$Step(UpgradeEvent$Step.Phase.INIT_FILE_INFO));
    }

    public void reboot() {
        LegacyHelper helper = BleConnectHelper.getInstance().getLegacyHelper();
        if (helper != null) {
            helper.reboot();
        }
    }
}
