package host;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.dordeza.spark_new_app.MyApp;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import androidx.core.content.FileProvider;

import app.language.LanguageSettings;
import app.speech.AppAccount;
import app.network.NetworkMonitor;
import speech.config.BaseConfigController;
import standin.backend.BackendServer;
import standin.device.StandInDevice;
import standin.gateway.SpeechGateways;

/**
 * The host's part of the start, nothing of the app's: starts the backend stand-in on this
 * machine and points the app's server setting at it, has the app use the stand-in device, and seeds ARouter's route cache from the
 * compiled route classes (the host has no dex files for ARouter to scan). Then MyApp starts as
 * it would on a device. Each test is a new process on a device, so static state the app keeps
 * for the process is cleared first.
 */
public class HostApp extends MyApp {

    public static BackendServer backend;

    @Override
    public void onCreate() {
        if (backend == null) {
            backend = BackendServer.start(0);
            // the phone trusts the speech gateway stand-in's certificate, made at run time
            SpeechGateways.trustInThisJvm();
        }
        System.setProperty("spark.server", "http://127.0.0.1:" + backend.port());
        System.setProperty("spark.device", "standin");
        System.setProperty("spark.device.key", String.format("%032x", new java.math.BigInteger(1, StandInDevice.get().bindKey)));
        // the phone's Bluetooth is on, its storage has room and its media player knows the
        // length of what it plays, as a user's phone would
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowStatFs.registerStats("/", 1000000, 500000, 500000);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ProcessExit.install();
        seedRoutes(this);
        // a new process on a device: the app's and its libraries' static state starts empty
        NetworkMonitor.receiver = null;
        clearStatic(LanguageSettings.class, "instance", false);
        AppAccount.instance = null;
        BaseConfigController.instance = null;
        clearStatic(FileProvider.class, "sCache", true);
        super.onCreate();
    }

    private static void clearStatic(Class<?> owner, String field, boolean isMap) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            if (isMap) {
                ((java.util.Map<?, ?>) f.get(null)).clear();
            } else {
                f.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void seedRoutes(Context context) {
        try {
            for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                    "com.alibaba.android.arouter.launcher._ARouter"}) {
                Field init = Class.forName(name).getDeclaredField("hasInit");
                init.setAccessible(true);
                init.setBoolean(null, false);
            }
            Set<String> routes = new HashSet<>();
            File routeDir = new File(ClassLoader.getSystemClassLoader()
                    .getResource("com/alibaba/android/arouter/routes").toURI());
            String[] files = routeDir.list();
            if (files != null) {
                for (String file : files) {
                    if (file.endsWith(".class") && !file.contains("$$Group$$")) {
                        routes.add("com.alibaba.android.arouter.routes." + file.substring(0, file.length() - 6));
                    }
                }
            }
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            SharedPreferences prefs = context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE);
            prefs.edit().putStringSet("ROUTER_MAP", routes)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode).commit();
        } catch (Exception e) {
            throw new IllegalStateException("cannot seed the ARouter routes", e);
        }
    }
}
