/*
 * Drives the Bluetooth connect screen for the international build: it picks the page to show from
 * the Bluetooth state, requests location and storage permissions, and starts a scan by posting an
 * event once permissions and GPS are on. The model is a PermissionChecker that reads granted
 * permissions, and the view receives page, loading and finish calls. Permission answers go to
 * PermissionCallback, and checkPermissionAndConnect hands off to connectDevice when the
 * permissions are held.
 */
package app.ble.connect3;

import android.Manifest;

import com.dordeza.model_connect_ble.activity.BleConnectAct;

import app.ble.connect2.BleConnectFragment;
import app.ble.connect2.DeviceClosedFragment;
import app.ble.permission.PermissionChecker;
import app.config.store.AppConfig;
import app.event.model.StartScanBleEvent;
import app.logging.Logger2;
import app.mvp.BasePresenter;
import app.selectversion.contract.SelectVersionPresenter;
import app.selectversion.contract.VersionPageMarker;
import app.util.GpsUtils;

import org.greenrobot.eventbus.EventBus;

public class BleConnectPresenter extends BasePresenter<PermissionChecker, SelectVersionPresenter>
        implements VersionPageMarker {

    /**
     * Picks the page from the current Bluetooth state alone: the connect page when it is on, the
     * device-closed page when it is off.
     */
    public void showConnectedPage(BleConnectAct act) {
        if (act.isBluetoothEnabled()) {
            getView().showPage(BleConnectFragment.newInstance());
        } else {
            getView().showPage(DeviceClosedFragment.newInstance());
        }
    }

    // 申请定位和存储权限
    public void requestPermissions(final BleConnectAct act) {
        act.requestPermission(new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback(this)
        );
    }

    /**
     * Returns without doing anything on non-international builds. Otherwise a missing permission
     * finishes the page instead of asking again.
     */
    public void checkPermissionAndConnect(BleConnectAct act) {
        //检查是否国际版
        if (!AppConfig.getInstance().getBuildInfo().isInternational()) return;

        //检查权限
        if (!model.hasPermissions(act)) {
            getView().finishPage();
        } else {
            //连接设备
            connectDevice(act);
        }
    }

    public void connectDevice(BleConnectAct act) {
        // With location services off, no scan is started. The error is logged and the loading
        // indicator is hidden.
        if (!GpsUtils.isLocationEnabled(act)) {
            Logger2.logError("国际版 gps 未开启");
            getView().hideLoading();
        } else {
            // Only posts the request on the default EventBus. The scan is carried out by whichever
            // subscriber handles StartScanBleEvent.
            EventBus.getDefault().post(StartScanBleEvent.builder().build());
        }
    }

    @Override
    public void release() {

    }
}
