package com.dordeza.model_my_translator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.model_my_translator.activity.MyTranslatorAct;
import com.dordeza.model_my_translator.fragment.ConnectFragment;
import com.dordeza.model_update_dev.activity.DevUpdateAct;
import com.dordeza.model_wifi.avtivity.WifiAct;
import com.dordeza.model_wifi.fragment.WifiConnectFragment;
import com.dordeza.model_wifi.fragment.WifiNoConnectFragment;
import com.orhanobut.hawk.Hawk;
import com.welnonix.lib_base.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.ble.log.LogPreferences;
import app.config.store.AppConfig;
import app.connect.dialog.UpdateDialog;
import app.connect.disconnect.DisconnectFragment;
import app.event.model.ConnectNowEvent;
import app.update.page.UpdateErrorFragment;
import app.update.page.UpdateFinishFragment;
import app.zalrovo.LogUploader;
import host.AppTestBase;
import host.HostApp;
import standin.device.StandInDevice;

/**
 * My translator, firmware check, V1 update over BLE, V2 Wi-Fi upgrade, international
 * check and log upload. The device is connected the way the connect screen does it (SparkSDK's
 * connect by MAC, BleDeviceTest tests the screens before), then the screens open by their routes.
 */
public class DeviceUpdateTest extends AppTestBase {

    // ---- my translator ----------------------------------------------------------------

    public static class Events {
        public final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void onConnectNow(ConnectNowEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void myTranslatorReadsTheDeviceSetsVolumeDisconnectsAndConnectsNow() {
        StandInDevice device = connect(true, "1.00.50", "1.00.51");
        device.charging = 1;
        ConnectFragment screen = openMyTranslator();
        assertTrue(driver.until(5000, () -> device.sn.equals(right(screen, R.id.item_sn))
                && "1.00.50".equals(right(screen, R.id.item_dev))
                && "1.00.51".equals(right(screen, R.id.item_res))
                && "80%".equals(text(screen.getView(), R.id.power))));
        assertTrue(driver.until(2000, () -> screen.getView().findViewById(R.id.charging).getVisibility() == View.VISIBLE));
        assertEquals(screen.getString(R.string.charging), text(screen.getView(), R.id.current_power));
        // V1 shows the volume, read from the device; a step on the bar sets it on the device
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.card_volume).getVisibility());
        SeekBar bar = screen.getView().findViewById(R.id.seek_bar);
        assertTrue(driver.until(2000, () -> bar.getProgress() == 2));
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(driver.until(2000, () -> device.volume == 3));

        screen.getView().findViewById(R.id.disconnect_dev).performClick();
        assertTrue(screen.disconnectDialog.isDialogShowing());
        screen.disconnectDialog.agreeButton.performClick();
        assertTrue(driver.until(5000, () -> shown(R.id.my_translator) instanceof DisconnectFragment));
        assertFalse(SparkSDK.isConnect());
        assertFalse(device.isConnected());

        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            Hawk.put("devMacAddress", device.mac);
            shown(R.id.my_translator).getView().findViewById(R.id.act_register_next).performClick();
            driver.idle(200);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(1, events.seen.size());
        assertFalse(Hawk.contains("devMacAddress"));
        assertFalse(driver.current() instanceof MyTranslatorAct);
    }

    // ---- firmware check ---------------------------------------------------------------

    @Test
    public void firmwareCheckOffersANewerVersionOrSaysUpToDate() {
        HostApp.backend.setNewestVersions(null, "1.00.52", "1.00.52");
        connect(true, "1.00.50", "1.00.52");
        ConnectFragment screen = openMyTranslator();
        clickFirmwareItem(screen);
        assertTrue(driver.until(5000, () -> showing(screen.updateDialog)));
        assertTrue(screen.updateDialog.infoText.getText().toString().contains("1.00.52"));
        assertEquals(View.VISIBLE, screen.updateDialog.refuseText.getVisibility());
        screen.updateDialog.refuseText.performClick();
        assertFalse(showing(screen.updateDialog));

        HostApp.backend.setNewestVersions(null, "1.00.50", "1.00.52");
        clickFirmwareItem(screen);
        assertTrue(driver.until(5000, () -> showing(screen.lastDevUpdateDialog)));
        assertTrue(screen.lastDevUpdateDialog.infoText.getText().toString().contains("1.00.50"));
        assertFalse(showing(screen.updateDialog));
    }

    @Test
    public void mandatoryUpdateHidesRefuseAndLowBatteryBlocksAgree() {
        HostApp.backend.setNewestVersions(null, "1.00.52", "1.00.52");
        StandInDevice device = connect(true, "1.00.40", "1.00.40");
        device.battery = 5;
        ConnectFragment screen = openMyTranslator();
        assertTrue(driver.until(5000, () -> "5%".equals(text(screen.getView(), R.id.power))));
        clickFirmwareItem(screen);
        assertTrue(driver.until(5000, () -> showing(screen.updateDialog)));
        assertEquals(View.GONE, screen.updateDialog.refuseText.getVisibility());
        assertEquals(screen.getString(R.string.dev_update_must), screen.updateDialog.infoText.getText().toString());
        assertEquals(View.VISIBLE, screen.updateDialog.redInfo.getVisibility());
        assertTrue(screen.updateDialog.redInfo.getText().toString().contains("5"));
        assertFalse(screen.updateDialog.agreeText.isClickable());
    }

    // ---- V1 update over BLE -----------------------------------------------------------

    @Test
    public void v1UpdateDownloadsSendsOverBleAndShowsTheFinishPage() {
        HostApp.backend.setNewestVersions(null, "1.00.52", "1.00.52");
        StandInDevice device = connect(true, "1.00.50", "1.00.50");
        device.imageVersion = "1.00.52";
        ConnectFragment screen = openMyTranslator();
        clickFirmwareItem(screen);
        assertTrue(driver.until(5000, () -> showing(screen.updateDialog)));
        screen.updateDialog.agreeText.performClick();

        assertTrue(driver.until(5000, () -> driver.current() instanceof DevUpdateAct));
        DevUpdateAct update = (DevUpdateAct) driver.current();
        // both files downloaded, then written to the device (the progress page passes quickly here)
        assertTrue(driver.until(60000, () -> shown(R.id.fg_view) instanceof UpdateFinishFragment));
        assertTrue(new File(update.pendingFirm).isFile() && new File(update.pendingRes).isFile());
        assertEquals(View.INVISIBLE, update.findViewById(R.id.act_tv_register_new_user).getVisibility());
        assertEquals("1.00.52", device.firmVersion);
        shown(R.id.fg_view).getView().findViewById(R.id.go_setting).performClick();
        assertTrue(update.isFinishing());
    }

    @Test
    public void failedDownloadShowsTheErrorPage() {
        connect(true, "1.00.50", "1.00.50");
        String missing = HostApp.backend.url() + "files/release/missing.bin";
        ARouter.getInstance().build("/dev_update/act").withString("firm", missing)
                .withString("res", missing.replace("missing", "missing-res")).navigation();
        assertTrue(driver.until(5000, () -> driver.current() instanceof DevUpdateAct));
        DevUpdateAct update = (DevUpdateAct) driver.current();
        assertTrue(driver.until(10000, () -> shown(R.id.fg_view) instanceof UpdateErrorFragment));
        assertEquals(View.VISIBLE, update.findViewById(R.id.act_tv_register_new_user).getVisibility());
        update.onBackPressed();
        assertFalse(update.isFinishing());
        shown(R.id.fg_view).getView().findViewById(R.id.go_setting).performClick();
        assertTrue(update.isFinishing());
    }

    // ---- V2 Wi-Fi upgrade -------------------------------------------------------------

    @Test
    public void v2WifiUpgradeSendsNetworkAndImagesToTheDevice() throws Exception {
        HostApp.backend.setNewestVersions(null, "1.00.52", "1.00.52");
        StandInDevice device = connect(false, "1.00.50", "1.00.50");
        wifi(true, "HomeNet");
        ConnectFragment screen = openMyTranslator();
        // V2 has no volume card
        assertEquals(View.GONE, screen.getView().findViewById(R.id.card_volume).getVisibility());
        clickFirmwareItem(screen);
        assertTrue(driver.until(5000, () -> showing(screen.updateDialog)));
        screen.updateDialog.agreeText.performClick();

        assertTrue(driver.until(5000, () -> driver.current() instanceof WifiAct));
        WifiAct wifiAct = (WifiAct) driver.current();
        assertTrue(driver.until(5000, () -> shown(R.id.fg_view) instanceof WifiConnectFragment));
        View page = shown(R.id.fg_view).getView();
        assertTrue(driver.until(2000, () -> text(page, R.id.et_phone).contains("HomeNet")));
        View send = page.findViewById(R.id.go_setting);
        assertFalse(send.isClickable());
        ((EditText) page.findViewById(R.id.et_pwd)).setText("secret-1");
        assertTrue(send.isClickable());
        send.performClick();

        assertTrue(driver.until(5000, () -> device.jsons.stream().anyMatch(j -> j.contains("Upgrade"))));
        JSONObject upgrade = new JSONObject(device.jsons.stream().filter(j -> j.contains("Upgrade")).findFirst().get());
        assertEquals("HomeNet", upgrade.getString("ssid"));
        assertEquals("secret-1", upgrade.getString("pwd"));
        assertEquals("1.00.52", upgrade.getString("kernel"));
        assertEquals("1.00.52", upgrade.getString("rootfs"));
        assertTrue(wifiAct.isFinishing());
        assertEquals("1.00.52", device.firmVersion);
    }

    @Test
    public void withoutWifiTheNoWifiPageTurnsWifiOn() {
        connect(false, "1.00.50", "1.00.50");
        wifi(false, null);
        ARouter.getInstance().build("/wifi/act").withString("kernel", "1.00.52").withString("rootfs", "1.00.52").navigation();
        assertTrue(driver.until(5000, () -> shown(R.id.fg_view) instanceof WifiNoConnectFragment));
        shown(R.id.fg_view).getView().findViewById(R.id.go_setting).performClick();
        assertTrue(wifiManager().isWifiEnabled());
    }

    // ---- international check and log upload ------------------------------------------

    @Test
    public void internationalCheckDownloadsThroughAzureAndUpdatesTheDevice() {
        HostApp.backend.setNewestVersions(null, "1.00.52", "1.00.52");
        // supported but not the latest: "1.00.49-1.00.49" is in the list, so the update is optional
        StandInDevice device = connect(true, "1.00.49", "1.00.49");
        device.imageVersion = "1.00.52";
        international("ZY12345ABCD6789");
        ConnectFragment screen = openMyTranslator();
        clickFirmwareItem(screen);
        assertTrue(driver.until(5000, () -> showing(screen.updateDialog)));
        assertEquals(View.VISIBLE, screen.updateDialog.refuseText.getVisibility());
        assertEquals(screen.getString(R.string.dev_update_inter_2), screen.updateDialog.infoText.getText().toString());
        screen.updateDialog.agreeText.performClick();

        assertTrue(driver.until(15000, () -> driver.current() instanceof DevUpdateAct));
        DevUpdateAct update = (DevUpdateAct) driver.current();
        assertTrue(update.isInter);
        assertTrue(update.firmUrl, new File(update.firmUrl).isFile());
        assertTrue(update.resUrl, new File(update.resUrl).isFile());
        assertTrue(driver.until(60000, () -> shown(R.id.fg_view) instanceof UpdateFinishFragment));
        assertEquals("1.00.52", device.firmVersion);
        assertTrue(screen.loadingDialog == null || !screen.loadingDialog.isShowing());
    }

    @Test
    public void internationalUpdateOfOneFileAlsoClosesTheLoadingDialog() {
        HostApp.backend.setNewestVersions(null, "1.00.52", "1.00.52");
        // firmware current, resource outdated: only the resource file is fetched and sent
        connect(true, "1.00.52", "1.00.49");
        international("B0123456789");
        ConnectFragment screen = openMyTranslator();
        clickFirmwareItem(screen);
        assertTrue(driver.until(5000, () -> showing(screen.updateDialog)));
        screen.updateDialog.agreeText.performClick();

        assertTrue(driver.until(15000, () -> driver.current() instanceof DevUpdateAct));
        DevUpdateAct update = (DevUpdateAct) driver.current();
        assertEquals(null, update.firmUrl);
        assertTrue(update.resUrl, new File(update.resUrl).isFile());
        assertTrue(driver.until(60000, () -> shown(R.id.fg_view) instanceof UpdateFinishFragment));
        assertTrue(screen.loadingDialog == null || !screen.loadingDialog.isShowing());
    }

    @Test
    public void internationalCheckForcesAnUnsupportedVersionAndKnowsTheLatest() {
        HostApp.backend.setNewestVersions(null, "1.00.52", "1.00.52");
        connect(true, "1.00.30", "1.00.30");
        international("LX1234567890ABCD");
        ConnectFragment screen = openMyTranslator();
        clickFirmwareItem(screen);
        assertTrue(driver.until(5000, () -> showing(screen.updateDialog)));
        assertEquals(View.GONE, screen.updateDialog.refuseText.getVisibility());
        assertEquals(screen.getString(R.string.dev_update_inter_1), screen.updateDialog.infoText.getText().toString());
        screen.updateDialog.dismiss();

        StandInDevice.get().firmVersion = "1.00.52";
        StandInDevice.get().resVersion = "1.00.52";
        ConnectFragment again = openMyTranslator();
        clickFirmwareItem(again);
        assertTrue(driver.until(5000, () -> showing(again.lastDevUpdateDialog)));
        assertFalse(showing(again.updateDialog));
    }

    @Test
    public void logUploadPutsTheZipOnAzureThenRecordsIt() throws Exception {
        connect(true, "1.00.50", "1.00.50");
        openMyTranslator();
        BaseActivity activity = (BaseActivity) driver.current();
        File zip = new File(activity.getCacheDir(), "log-7.zip");
        Files.write(zip.toPath(), "zip bytes of the logs".getBytes(StandardCharsets.UTF_8));
        AtomicReference<String> done = new AtomicReference<>();
        new LogUploader().uploadLog(activity, 7, System.currentTimeMillis(), zip.getPath(), new LogUploader.UploadCallback() {
            @Override
            public void onUploadDone() {
                done.set("done");
            }

            @Override
            public void onUploadSuccess(String code) {
                done.set("success " + code);
            }

            @Override
            public void onUploadFailed(Throwable throwable) {
                done.set("failed " + throwable);
            }
        });
        assertTrue(driver.until(10000, () -> done.get() != null));
        assertEquals("success 7", done.get());
        File blob = new File(HostApp.backend.dataDir(), "blob/translate-public/dev/log/log-7.zip");
        assertEquals("zip bytes of the logs", new String(Files.readAllBytes(blob.toPath()), StandardCharsets.UTF_8));
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Connects the stand-in device as the connect screen does, with the versions it reports. */
    private StandInDevice connect(boolean v1, String firm, String res) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE);
        StandInDevice device = StandInDevice.reset();
        device.firmVersion = firm;
        device.resVersion = res;
        device.versionCode = v1 ? 0x04 : 0x05;
        // the version a scan stored for this device (connect by MAC reads it)
        LogPreferences.getInstance(app).putInt("version", v1 ? 4 : 5);
        driver.idle(300);
        SparkSDK.connectByMacAddress(device.mac);
        assertTrue("device connects", driver.until(10000, SparkSDK::isConnect));
        // the authorise step keeps the SN it read
        AppConfig.getInstance().getDevInfo().setSn(device.sn);
        return device;
    }

    private void international(String sn) {
        AppConfig.getInstance().getBuildInfo().setIsInter(true);
        StandInDevice.get().sn = sn;
        AppConfig.getInstance().getDevInfo().setSn(sn);
    }

    private ConnectFragment openMyTranslator() {
        Activity before = driver.current();
        ARouter.getInstance().build("/mytranslator/act").navigation();
        assertTrue(driver.until(5000, () -> driver.current() instanceof MyTranslatorAct && driver.current() != before
                && shown(R.id.my_translator) instanceof ConnectFragment));
        return (ConnectFragment) shown(R.id.my_translator);
    }

    /** Clicks the firmware row once the device's versions have reached the screen. */
    private void clickFirmwareItem(ConnectFragment screen) {
        assertTrue(driver.until(5000, () -> !right(screen, R.id.item_dev).isEmpty()
                && !right(screen, R.id.item_res).isEmpty()));
        screen.getView().findViewById(R.id.item_dev).findViewById(R.id.item_cl).performClick();
    }

    private Fragment shown(int container) {
        Activity current = driver.current();
        if (!(current instanceof AppCompatActivity)) {
            return null;
        }
        return ((AppCompatActivity) current).getSupportFragmentManager().findFragmentById(container);
    }

    private static boolean showing(UpdateDialog dialog) {
        return dialog != null && dialog.isDialogShowing();
    }

    private static String right(Fragment screen, int item) {
        return text(screen.getView().findViewById(item), R.id.tv_right);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    private static void wifi(boolean on, String ssid) {
        WifiManager manager = wifiManager();
        manager.setWifiEnabled(on);
        if (ssid != null) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            // the phone reports the name in quotes, as Android does
            shadowOf(info).setSSID(ssid);
            shadowOf(manager).setConnectionInfo(info);
        }
    }
}
