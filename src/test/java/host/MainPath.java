package host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cm.speech.G7Codec;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.model_connect_ble.activity.BleConnectAct;
import com.dordeza.model_connect_ble.activity.SelectVersionAct;
import com.dordeza.model_main.activity.MainAct;

import org.robolectric.RuntimeEnvironment;

import app.speech.PrefsHelper;
import standin.device.StandInDevice;

/**
 * The way to the main screen these tests share: logged in as the login leaves it, then device
 * selection (V2), connect and authorise (BleDeviceTest tests those screens), which open the main screen.
 */
public final class MainPath {
    public static final String PHONE = "13812345678";

    private MainPath() {
    }

    /**
     * A fresh stand-in device with up-to-date firmware (so no firmware dialog comes up unless a
     * test sets older versions), location on (device selection asks for it).
     */
    public static StandInDevice freshDevice() {
        SparkSDK.disconnect();
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        StandInDevice device = StandInDevice.reset();
        device.firmVersion = "1.00.52";
        device.resVersion = "1.00.52";
        return device;
    }

    /** Logs in (the values the login stores), picks V2, connects and authorises: the main screen. */
    public static MainAct open(AppDriver driver, StandInDevice device) {
        return open(driver, device, PHONE);
    }

    /** The same for the user with this phone. */
    public static MainAct open(AppDriver driver, StandInDevice device, String phone) {
        Screens.logIn(phone);
        // the SN-info cache the authorization screen leaves for a registered device
        PrefsHelper.put(RuntimeEnvironment.getApplication(), "sn_info", device.sn,
                "{\"ret\":0,\"result\":{\"sn\":\"" + device.sn + "\",\"status\":1,\"record\":true}}");
        ARouter.getInstance().build("/connect_ble/select_version").navigation();
        assertTrue(driver.until(3000, () -> driver.current() instanceof SelectVersionAct));
        driver.current().findViewById(com.dordeza.model_main.R.id.item_v2).performClick();
        assertTrue(driver.until(3000, () -> driver.current() instanceof BleConnectAct));
        assertTrue("authorised, main screen", driver.until(30000, () -> driver.current() instanceof MainAct));
        assertTrue(SparkSDK.isConnect());
        return (MainAct) driver.current();
    }

    /** The class name of the app's next started activity. */
    public static String nextScreen() {
        Intent next = nextIntent();
        return next == null || next.getComponent() == null ? String.valueOf(next)
                : next.getComponent().getClassName();
    }

    /** The app's next started activity (taken, so the driver does not open it), waited for up to 3 s. */
    public static Intent nextIntent() {
        // ARouter runs its interceptors on a worker, then starts the screen on the main thread
        long end = System.currentTimeMillis() + 3000;
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** frames of device audio (a tone, 40 bytes a 20 ms frame) as the device's codec makes it. */
    public static byte[] speech(int frames) {
        byte[] pcm = new byte[frames * G7Codec.PCM_FRAME];
        for (int i = 0; i < pcm.length / 2; i++) {
            short v = (short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 16000));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        byte[] audio = new byte[frames * G7Codec.CODED_FRAME];
        new G7Codec().acodecEncode(pcm, pcm.length, audio, audio.length);
        return audio;
    }
}
