package com.dordeza.spark_new_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordeza.model_splash.R;
import com.dordeza.model_splash.activity.AdvertAct;
import com.dordeza.model_splash.activity.SplashAct;
import com.dordeza.model_splash.bean.AdvertDto;
import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;
import com.welnonix.lib_base.blue.BlueStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.config.store.AppConfig;
import app.event.model.BleStatusEvent;
import app.event.model.GpsStatusEvent;
import app.event.model.NetWorkStatusEvent;
import app.logging.Logger2;
import host.AppTestBase;

public class AppStartTest extends AppTestBase {

    @Test
    public void splashShowsThenAdvertOpensAfterOneSecond() {
        SplashAct splash = driver.launch(SplashAct.class);
        assertNotNull(splash.findViewById(R.id.act_splash_img_bottom));
        driver.idle(500);
        assertFalse(driver.current() instanceof AdvertAct);
        assertTrue(driver.until(3000, () -> driver.current() instanceof AdvertAct));
        assertTrue(splash.isFinishing() || splash.isDestroyed());
    }

    @Test
    public void advertIsFetchedShownCountedDownThenLoginOpens() {
        driver.launch(SplashAct.class);
        // first start: nothing stored yet, so it moves on after 1 s; the reply and image are kept
        assertTrue(driver.until(8000, () -> {
            AdvertDto dto = Hawk.get("Advert");
            return dto != null && dto.getPath() != null && new File(dto.getPath()).length() > 0;
        }));
        assertTrue(driver.until(5000, () -> isScreen("LogInAct")));

        driver.launch(SplashAct.class);
        assertTrue(driver.until(3000, () -> driver.current() instanceof AdvertAct));
        AdvertAct advert = (AdvertAct) driver.current();
        assertEquals(View.VISIBLE, advert.findViewById(R.id.act_advert_timer).getVisibility());
        assertTrue(driver.until(2000, () -> ((ImageView) advert.findViewById(R.id.img_bg)).getDrawable() != null));
        assertEquals("2", ((AdvertDto) Hawk.get("Advert")).getCount());
        String first = ((TextView) advert.findViewById(R.id.act_advert_tv_time)).getText().toString();
        driver.idle(1200);
        String later = ((TextView) advert.findViewById(R.id.act_advert_tv_time)).getText().toString();
        assertTrue(first + " then " + later, Integer.parseInt(later) < Integer.parseInt(first));
        assertTrue(driver.until(5000, () -> isScreen("LogInAct")));
    }

    @Test
    public void skipAndInternationalBuildGoToDeviceSelection() {
        AppConfig.getInstance().getBuildInfo().setIsInter(true);
        driver.launch(SplashAct.class);
        assertTrue(driver.until(3000, () -> driver.current() instanceof AdvertAct));
        driver.current().findViewById(R.id.act_advert_timer).performClick();
        assertTrue(driver.until(3000, () -> isScreen("SelectVersionAct")));
        assertEquals(Boolean.TRUE, Hawk.get("isLogIn"));
    }

    @Test
    public void advertReplyThatDoesNotParseStillMovesOn() throws Exception {
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            byte[] body = "<html>not json".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        String server = System.getProperty("spark.server");
        System.setProperty("spark.server", "http://127.0.0.1:" + broken.getAddress().getPort());
        try {
            driver.launch(SplashAct.class);
            assertTrue(driver.until(6000, () -> isScreen("LogInAct")));
            assertEquals(null, Hawk.get("Advert"));
        } finally {
            System.setProperty("spark.server", server);
            broken.stop(0);
        }
    }

    public static class Events {
        public final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void onNet(NetWorkStatusEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void onGps(GpsStatusEvent event) {
            seen.add(event);
        }

        @Subscribe
        public void onBle(BleStatusEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void stateChangesArePostedAsEvents() {
        Context app = RuntimeEnvironment.getApplication();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
            driver.idle(200);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertTrue(events.seen.toString(), events.seen.contains(NetWorkStatusEvent.builder().wifi(false).mobileConn(false).build()));
        assertTrue(events.seen.toString(), events.seen.contains(GpsStatusEvent.builder().open(true).build()));
        assertTrue(events.seen.toString(), events.seen.stream().anyMatch(e -> e instanceof BleStatusEvent
                && ((BleStatusEvent) e).getStatus() == BlueStatus.Close));
    }

    @Test
    public void logLinesGoToTheLogFilesAndACrashLeavesAReport() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        Logger2.logError("file log check %s", "42");
        File dir = new File(app.getRootPath());
        assertTrue(driver.until(3000, () -> readAll(dir).contains("file log check 42")));

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash check");
        });
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        crashing.setUncaughtExceptionHandler((t, e) -> handler.uncaughtException(t, e));
        crashing.start();
        crashing.join();
        assertTrue(readAll(new File(app.getFilesDir(), "bugly")).contains("crash check"));
    }

    private boolean isScreen(String simpleName) {
        return driver.current() != null && driver.current().getClass().getSimpleName().equals(simpleName);
    }

    private static String readAll(File dir) {
        StringBuilder text = new StringBuilder();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    text.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                    // a file being written; read again next time
                }
            }
        }
        return text.toString();
    }
}
