package com.dordeza.model_connect_ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.Charging;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.LiteStatus;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.SleepTime;
import com.dordeza.lib_spark_sdk.model_ble.cmd.eums.VoiceSize;
import com.dordeza.lib_spark_sdk.model_ble.cmd.helper.OnCmdListener;
import com.dordeza.lib_spark_sdk.model_ble.connect.ConnectStatusType;
import com.dordeza.lib_spark_sdk.model_ble.scan.config.BleDeviceVersion;
import com.dordeza.lib_spark_sdk.model_ble.version.bean.RecordTime;
import com.dordeza.lib_spark_sdk.model_ble.version.enums.DevUseType;
import com.dordeza.lib_spark_sdk.model_ble.version.impl.OnBleDataStatusListener;
import com.dordeza.model_base.dto.LanguageDto;
import com.dordeza.model_connect_ble.activity.BleConnectAct;
import com.dordeza.model_connect_ble.activity.BleConnectInfoAct;
import com.dordeza.model_connect_ble.activity.SelectVersionAct;
import com.dordeza.model_splash.activity.AdvertAct;
import com.dordeza.model_splash.activity.SplashAct;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import app.ble.connect2.BleConnectFragment;
import app.ble.connect2.DeviceAuthFragment;
import app.ble.connect2.DeviceClosedFragment;
import app.ble.log.LogPreferences;
import app.config.model.LanguageInfo;
import app.config.store.AppConfig;
import app.event.model.ConnectStatusEvent;
import app.speech.PrefsHelper;
import host.AppTestBase;
import host.HostApp;
import standin.device.StandInDevice;

/**
 * The device's connect screens (select version, scan and connect, authorise), reconnect
 * and disconnect, the setting commands, and the V2 data framing they rest on, all against the
 * stand-in device.
 */
public class BleDeviceTest extends AppTestBase {

    /** A session id as the app makes them (32 hex digits). */
    private static final String SESSION = "0123456789ABCDEF0123456789ABCDEF";

    private StandInDevice device;

    @Before
    public void freshDevice() {
        // a new process on a device: no device remembered by the SDK from an earlier test
        SparkSDK.disconnect();
        device = StandInDevice.reset();
        gps(true, null);
    }

    // ---- select version ----------------------------------------------------------------

    @Test
    public void selectVersionAsksPermissionsAndGpsThenOpensTheConnectScreen() {
        // the international build goes from the advert to device selection
        AppConfig.getInstance().getBuildInfo().setIsInter(true);
        driver.launch(SplashAct.class);
        assertTrue(driver.until(3000, () -> driver.current() instanceof AdvertAct));
        driver.current().findViewById(com.dordeza.model_splash.R.id.act_advert_timer).performClick();
        assertTrue(driver.until(3000, () -> driver.current() instanceof SelectVersionAct));
        SelectVersionAct select = (SelectVersionAct) driver.current();
        driver.idle(200);
        assertTrue(Arrays.asList(shadowOf(select).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // location is off: the screen asks for it, and goes on when it is back on
        gps(false, select);
        assertTrue(driver.until(2000, () -> select.gpsDialog != null && select.gpsDialog.isDialogShowing()));
        gps(true, select);
        assertTrue(driver.until(2000, () -> !select.gpsDialog.isDialogShowing()));
        select.findViewById(R.id.item_v2).performClick();
        assertTrue(driver.until(3000, () -> driver.current() instanceof BleConnectAct));
        assertEquals(Integer.valueOf(BleDeviceVersion.Version2.code), Hawk.get("devVersion"));
        assertEquals(BleDeviceVersion.Version2, AppConfig.getInstance().getDevInfo().getVersion());

        // with a device stored, selection goes straight on with its version
        Hawk.put("devMacAddress", device.mac);
        Hawk.put("devVersion", BleDeviceVersion.Version1.code);
        ARouter.getInstance().build("/connect_ble/select_version").navigation();
        assertTrue(driver.until(3000, () -> driver.screens.stream().filter(s -> s.get() instanceof BleConnectAct).count() == 2));
        assertEquals(BleDeviceVersion.Version1, AppConfig.getInstance().getDevInfo().getVersion());
        assertTrue(driver.screens.stream().map(s -> s.get()).filter(a -> a instanceof SelectVersionAct)
                .allMatch(Activity::isFinishing));
    }

    // ---- scan and connect ---------------------------------------------------------------

    public static class Events {
        public final List<ConnectStatusType> seen = new ArrayList<>();

        @Subscribe
        public void onConnect(ConnectStatusEvent event) {
            seen.add(event.getConnectStatusType());
        }
    }

    @Test
    public void connectScreenFindsTheDeviceConnectsAndBinds() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // the device is off while "can't find the device?" covers the screen, and on when the user comes back;
            // it has no name, so it advertises only its version byte
            device.reachable = false;
            device.name = "";
            BleConnectAct connect = pickV2();
            driver.idle(100);
            shown(connect).getView().findViewById(R.id.not_connect).performClick();
            assertTrue(driver.until(3000, () -> driver.current() instanceof BleConnectInfoAct));
            ActivityController<? extends Activity> screen = driver.screens.stream()
                    .filter(s -> s.get() == connect).findFirst().get();
            screen.pause().stop();
            device.reachable = true;
            driver.current().findViewById(R.id.act_tv_register_new_user).performClick();
            assertTrue(driver.until(3000, () -> driver.current() == connect));
            screen.restart().resume();
            assertTrue(driver.until(10000, () -> shown(connect) instanceof DeviceAuthFragment));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertTrue(events.seen.toString(), events.seen.contains(ConnectStatusType.Connecting));
        assertEquals(ConnectStatusType.Success, events.seen.get(events.seen.size() - 1));
        assertTrue(device.bound && device.isConnected() && SparkSDK.isConnect());
        assertEquals(device.mac, Hawk.get("devMacAddress"));
        assertEquals(Integer.valueOf(BleDeviceVersion.Version2.code), Hawk.get("devVersion"));
    }

    @Test
    public void withBluetoothOffTheConnectScreenSaysSoUntilItIsOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        ARouter.getInstance().build("/connect/act").navigation();
        assertTrue(driver.until(3000, () -> driver.current() instanceof BleConnectAct));
        BleConnectAct connect = (BleConnectAct) driver.current();
        assertTrue(driver.until(2000, () -> shown(connect) instanceof DeviceClosedFragment));
        assertNotNull(shown(connect).getView().findViewById(R.id.login_btn_login));

        shadowOf(adapter).setEnabled(true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertTrue(driver.until(3000, () -> shown(connect) instanceof BleConnectFragment));
    }

    // ---- authorise ----------------------------------------------------------------------

    @Test
    public void authoriseReadsSnGetsLanguagesPushesTheFileThenOpensMain() throws Exception {
        // logged in as the login stores it
        Hawk.put("isLogIn", true);
        Hawk.put("User_Token", HostApp.backend.issueToken("13800000006", "secret-6"));
        Hawk.put("User_Id", HostApp.backend.userId("13800000006"));
        Hawk.put("User_Phone", "13800000006");
        // the SN-info cache as the authorization screen leaves it for a registered device (that
        // screen is being written elsewhere; the region check reads only this entry)
        PrefsHelper.put(RuntimeEnvironment.getApplication(), "sn_info", device.sn,
                "{\"ret\":0,\"result\":{\"sn\":\"" + device.sn + "\",\"status\":1,\"record\":true}}");
        BleConnectAct connect = pickV2();
        assertTrue(driver.until(10000, () -> shown(connect) instanceof DeviceAuthFragment));

        assertTrue(driver.until(15000, () -> device.languageFile != null));
        // the answer to the screen's version query is kept as the firmware version, not as the MAC
        assertTrue(driver.until(5000, () -> device.firmVersion.equals(AppConfig.getInstance().getDevInfo().getFirmVersion())));
        assertEquals(device.mac, AppConfig.getInstance().getDevInfo().getMacAddress());
        String json = Hawk.get("language_JSONBySDK");
        assertTrue(json, json.contains("sdkmap"));
        assertEquals(device.sn, AppConfig.getInstance().getDevInfo().getSn());
        LanguageInfo info = AppConfig.getInstance().getLanguageInfo();
        LanguageDto zh = info.getLanguageMap().get("zh-cn");
        LanguageDto en = info.getLanguageMap().get("en-us");
        assertEquals("中文", zh.getLanguageName());
        assertNotNull(zh.getOvsName());
        assertEquals("en-us", info.getLanguageIdMap().get(en.getOvsName()));
        File gz = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
                "languageZip/version2/gz/language.json.gz");
        assertTrue(gz.isFile());

        assertTrue(driver.until(10000, () -> driver.current() != null
                && driver.current().getClass().getSimpleName().equals("MainAct")));
        assertTrue(connect.isFinishing() || connect.isDestroyed());
        // the device now holds the app's language list: its MD5 answer is the one that skips the push
        AtomicReference<String> md5 = new AtomicReference<>();
        SparkSDK.getMd5(listener(md5));
        assertTrue(driver.until(3000, () -> md5.get() != null));
        assertEquals("v=" + md5Hex(md5Hex(json)), md5.get());
    }

    // ---- reconnect and disconnect -------------------------------------------------------

    @Test
    public void droppedLinkReconnectsAndDisconnectForgetsTheDevice() {
        connect();
        device.dropLink();
        assertTrue(driver.until(3000, () -> !SparkSDK.isConnect()));
        assertTrue(driver.until(10000, () -> SparkSDK.isConnect() && device.isConnected()));
        assertEquals(device.mac, SparkSDK.getConnectMacAddress());

        SparkSDK.disconnect();
        assertTrue(driver.until(3000, () -> !device.isConnected()));
        driver.idle(3000);
        assertFalse(device.isConnected() || SparkSDK.isConnect());
        String mac = SparkSDK.getConnectMacAddress();
        assertTrue(mac, mac == null || mac.isEmpty());
    }

    // ---- setting commands ---------------------------------------------------------------

    @Test
    public void settingCommandsSetTheDeviceAndReadItsValues() {
        connect();
        assertEquals(VoiceSize.level_4, this.<VoiceSize>call(l -> SparkSDK.setVoiceSize(VoiceSize.level_4, l)));
        assertEquals(3, device.volume);
        assertEquals(VoiceSize.level_4, call(SparkSDK::getVoiceSize));

        assertEquals(SleepTime.FIVE, this.<SleepTime>call(l -> SparkSDK.setSleepTime(SleepTime.FIVE, l)));
        assertEquals(300, device.sleepSeconds);
        assertEquals(SleepTime.FIVE, call(SparkSDK::getSleepTime));

        assertEquals(LiteStatus.close, this.<LiteStatus>call(l -> SparkSDK.setLite(LiteStatus.close, l)));
        assertEquals(LiteStatus.close, call(SparkSDK::getLite));
        assertEquals(LiteStatus.open, this.<LiteStatus>call(l -> SparkSDK.setLite(LiteStatus.open, l)));

        assertEquals(Boolean.TRUE, this.<Boolean>call(l -> SparkSDK.setDevName("Desk One", l)));
        assertEquals("Desk One", call(SparkSDK::getDevName));
        // a name over the 27 bytes the command holds (ten Chinese characters are 30) is refused
        AtomicReference<Throwable> refused = new AtomicReference<>();
        SparkSDK.setDevName("一二三四五六七八九十", new OnCmdListener<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
            }

            @Override
            public void onFailed(Throwable error) {
                refused.set(error);
            }
        });
        assertNotNull(refused.get());
        assertEquals("Desk One", call(SparkSDK::getDevName));

        device.charging = 2;
        assertEquals(Charging.Full, call(SparkSDK::getChargingStatus));
        // V2 tells its battery level by notification; the SDK answers from the last one
        device.setBattery(63);
        driver.idle(200);
        assertEquals(Integer.valueOf(63), call(SparkSDK::getPower));
        // device info comes in pieces of 16 bytes; the app asks on until the last one
        String info = call(SparkSDK::getDevInfo);
        assertTrue(info, info.contains("\"sn\":\"" + device.sn + "\"") && info.contains("\"battery\":63}"));
    }

    // ---- framing rules -------------------------------------------------------------------------

    @Test
    public void dataFramesGoInAckedGroupsAndALostFrameIsSentAgain() {
        connect();
        // 30 frames of audio: more than one group, so the rest waits for the device's ack
        byte[] audio = random(1200);
        SparkSDK.playG722ToDevWithSessionId(audio, -1, SESSION);
        assertTrue(driver.until(5000, () -> device.audios.size() == 1));
        assertArrayEquals(audio, device.audios.get(0));

        // the device misses frame 5: its ack's mask shows the gap and the app sends it again
        device.loseDataFrame(5);
        byte[] again = random(800);
        SparkSDK.playG722ToDevWithSessionId(again, -1, SESSION);
        assertTrue(driver.until(5000, () -> device.audios.size() == 2));
        assertArrayEquals(again, device.audios.get(1));

        // a text message is framed as text and ends in one piece
        SparkSDK.sendTextToDevice(SESSION, DevUseType.TRANSLATOR, "zh-cn", "en-us",
                "这段文字分帧发送", "frames carry this text");
        assertTrue(driver.until(5000, () -> device.texts.size() == 1));
        assertTrue(device.texts.get(0), device.texts.get(0).contains("frames carry this text")
                && device.texts.get(0).contains("这段文字分帧发送"));
    }

    public static class Speech implements OnBleDataStatusListener {
        public final List<String> starts = new ArrayList<>();
        public final ByteArrayOutputStream audio = new ByteArrayOutputStream();
        public volatile boolean ended;

        @Override
        public boolean onVersion2Init(String uuid, String from, String to, int type, String key) {
            starts.add(uuid + " " + from + " " + to + " " + type + " " + key);
            return true;
        }

        @Override
        public void onASRData(int index, byte[] data, boolean end) {
            audio.write(data, 0, data.length);
            ended |= end;
        }

        @Override
        public void onSendDataIng() {
        }

        @Override
        public void onSendDataFinish() {
        }

        @Override
        public boolean onBeforeStart(String order) {
            return true;
        }

        @Override
        public void onBleListenIng(Long start, String end) {
        }

        @Override
        public void onParsePointPush(BleDeviceVersion device, String session) {
        }

        @Override
        public void onTranslationIng() {
        }

        @Override
        public void onSaveG722Data(int index, byte[] g722Buffer, boolean isEnd, long startTime) {
        }

        @Override
        public void onSetCompleteTime(RecordTime recordTime) {
        }
    }

    @Test
    public void deviceSpeechArrivesAsItsInfoThenChunksThenTheEnd() {
        connect();
        Speech speech = new Speech();
        SparkSDK.registerBleDataListener(speech);
        SparkSDK.ready(true);
        String uuid = "0123456789abcdef0123456789abcdef";
        byte[] audio = random(1000);
        device.speak(uuid, "zh-cn", "en-us", 0, "k1", audio);
        assertTrue(driver.until(5000, () -> speech.ended));
        assertEquals(Arrays.asList(uuid + " zh-cn en-us 0 k1"), speech.starts);
        byte[] got = speech.audio.toByteArray();
        assertTrue(got.length >= audio.length);
        assertArrayEquals(audio, Arrays.copyOf(got, audio.length));
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Device selection by its route, V2 picked: the connect screen opens and scans. */
    private BleConnectAct pickV2() {
        ARouter.getInstance().build("/connect_ble/select_version").navigation();
        assertTrue(driver.until(3000, () -> driver.current() instanceof SelectVersionAct));
        driver.current().findViewById(R.id.item_v2).performClick();
        assertTrue(driver.until(3000, () -> driver.current() instanceof BleConnectAct));
        BleConnectAct connect = (BleConnectAct) driver.current();
        assertTrue(driver.until(2000, () -> shown(connect) != null));
        return connect;
    }

    /** Connects the stand-in (V2) by its MAC, as the connect screen does once it found it. */
    private void connect() {
        LogPreferences.getInstance(RuntimeEnvironment.getApplication()).putInt("version", 5);
        driver.idle(300);
        SparkSDK.connectByMacAddress(device.mac);
        assertTrue("device connects", driver.until(10000, SparkSDK::isConnect));
    }

    private interface Call<T> {
        void run(OnCmdListener<T> listener);
    }

    private <T> T call(Call<T> call) {
        AtomicReference<T> result = new AtomicReference<>();
        call.run(listener(result));
        assertTrue(driver.until(3000, () -> result.get() != null));
        return result.get();
    }

    private static <T> OnCmdListener<T> listener(AtomicReference<T> result) {
        return new OnCmdListener<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value);
            }

            @Override
            public void onFailed(Throwable error) {
                throw new AssertionError("command failed", error);
            }
        };
    }

    private Fragment shown(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Location on or off, as the app and a screen (each with its own manager here) see it. */
    private static void gps(boolean on, Context screen) {
        Application app = RuntimeEnvironment.getApplication();
        for (Context context : screen == null ? new Context[]{app} : new Context[]{app, screen}) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
            shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        }
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    private static byte[] random(int n) {
        byte[] b = new byte[n];
        new Random(n).nextBytes(b);
        return b;
    }

    private static String md5Hex(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
