package host;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.dordeza.spark_new_app.MyApp;

import org.robolectric.Shadows;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import app.network.NetworkMonitor;
import standin.backend.BackendServer;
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
        // the phone's Bluetooth is on, as a user's would be
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ProcessExit.install();
        seedRoutes(this);
        // a new process on a device: the app's static state starts empty
        NetworkMonitor.receiver = null;
        super.onCreate();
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
