/*
 * A foreground service that receives BLE commands from the default EventBus and passes them to the
 * scan and connect helpers on the main thread. It registers with the bus in onCreate and
 * unregisters in onDestroy, so events posted while no instance exists are not handled here.
 * Process-wide callbacks and handlers live in static fields that callers read through the static
 * getters. A BleEmptyEvent takes a partial wake lock that a five-minute scan timer later releases,
 * and startForegroundNotification keeps the service in the foreground under notification id 1337.
 */
package com.dordeza.lib_spark_sdk.model_ble.servcie;

import androidx.core.app.NotificationCompat;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.dordeza.lib_spark_sdk.R;
import com.dordeza.lib_spark_sdk.model_ble.connect.BleConnectCallback;
import com.dordeza.lib_spark_sdk.model_ble.update.UpgradeEvent$Step;

import app.ble.connect.BleConnectHelper;
import app.ble.listener.CommandCallback;
import app.ble.listener.ConnectStatusListener;
import app.ble.listener.DataCallback;
import app.ble.listener.DataStatusListener;
import app.ble.listener.PowerCallback;
import app.ble.callback2.ResultCallback;
import app.ble.transform.ChannelConfig;
import app.ble.scan.BleScanHelper;
import app.ble.command.BleEmptyEvent;
import app.ble.command.StartConnectCommand;
import app.ble.command.StartScanCommand;
import app.ble.command.StopScanCommand;
import app.ble.log.SparkLog;
import app.startup.CountdownTimer;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleService extends Service {


    /**
     * Null until setConnectCallback assigns it; unlike the fields below, it has no default
     * instance.
     */
    public static BleConnectCallback connectCallback;
    // 连接设备 状态变更回调
    public static BleConnectCallback connectListener = new ConnectStatusListener();

    /**
     * These handlers are created once at class load and shared through the getters, so they
     * outlive any single service instance.
     */
    public  static ChannelConfig cmdListener = new DataStatusListener();
    public static ResultCallback recordHandler = new CommandCallback();
    public static ResultCallback studyHandler = new DataCallback();
    public static ResultCallback translatorHandler = new PowerCallback();
    //标记当前时间
    public long lastWakeTime;

    /**
     * Stays null until acquireWakeLock creates it, and releaseWakeLock sets it back to null, so at
     * most one lock object exists at a time.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Static, so the timer stored by setTimer is shared process-wide; stopTimer cancels it.
     */
    public static CountdownTimer timer;
    /**
     * Per-instance timer that releases the wake lock; the BleEmptyEvent handler replaces it on
     * each restart.
     */
    public CountdownTimer scanTimer;

    public static ChannelConfig getCmdListener() {
        return cmdListener;
    }

    public static CountdownTimer getTimer() {
        return timer;
    }

    public static BleConnectCallback getConnectCallback() {
        return connectCallback;
    }

    /**
     * Does nothing when no timer has been set.
     */
    public static void stopTimer() {
        if(timer != null) {
            timer.cancel();
        }
    }

    public static ResultCallback getRecordHandler() {
        return recordHandler;
    }

    public static BleConnectCallback getConnectListener() {
        return connectListener;
    }

    public static ResultCallback getStudyHandler() {
        return studyHandler;
    }

    public static ResultCallback getTranslatorHandler() {
        return translatorHandler;
    }

    /**
     * Channel id for the foreground notification on API 26 and above.
     */
    public String channelId = "cancel_id";

    /**
     * Assigned the service itself in onCreate and null before the first creation.
     */
    public static Context appContext;


    @SuppressLint("InvalidWakeLockTag")
    public void acquireWakeLock() {
        // Creating the lock only when none exists keeps repeated events from stacking acquisitions
        // on a reference-counted lock. It is acquired with no timeout, so only releaseWakeLock
        // frees it.
        if (wakeLock == null) {
            System.out.println("【Ble服务】锁 唤醒");
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PARTIAL_WAKE_LOCK");
            wakeLock.acquire();
        }
    }

    public final void startForegroundNotification() {
        // API 26 and above needs a notification channel. This branch returns early, so
        // CancelNoticeService is started only on older versions.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, "服务通知", NotificationManager.IMPORTANCE_NONE);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_UNKNOWN)
                    .build();
            // Points the channel sound at the bundled raw resource no_notice.
            Uri soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.no_notice);
            // 配置通知渠道的属性
            channel.setSound(soundUri, audioAttributes);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), channelId)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.app_name))
                    .setAutoCancel(true)
                    .build();
            // Id 1337 is also used by CancelNoticeService, which posts and then cancels a
            // notification under the same id.
            startForeground(1337, notification);
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.mipmap.logo);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentText("Ready to work...");
        startForeground(1337, builder.build());
        // Started after this service is already in the foreground; CancelNoticeService removes id
        // 1337 one second later.
        startService(new Intent(this, CancelNoticeService.class));
    }

    public void releaseWakeLock(){
        // The isHeld check avoids calling release on a lock that is not held, which throws on a
        // reference-counted lock.
        if (wakeLock != null && wakeLock.isHeld()) {
            System.out.println("【Ble服务】锁 释放");
            wakeLock.release();
            // Setting the field to null lets the next acquireWakeLock create and acquire a fresh
            // lock.
            wakeLock = null;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service works through start requests and
        // EventBus events.
        return null;
    }

    public static void setConnectCallback(BleConnectCallback connectCallback) {
        BleService.connectCallback = connectCallback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Registering subscribes every @Subscribe method below, and onDestroy must unregister so
        // the bus stops holding this instance.
        EventBus.getDefault().register(this);
        startForegroundNotification();
        SparkLog.warn("[spark] BleService onCreate service");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SparkLog.info("ble service onDestroy");
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpgradeEvent$Step event) throws IOException {
        // Upgrade steps are forwarded only when a legacy helper exists; otherwise the event is
        // dropped.
        if(BleConnectHelper.getInstance().getLegacyHelper() != null) {
            BleConnectHelper.getInstance().getLegacyHelper().onUpgradeStep(event);
        }
    }
    //开始连接设备
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startConnect(StartConnectCommand command) {
        SparkLog.warn("[ble start connect] isConnectByScan %s, mac address %s", command.isConnectByScan(), command.getMacAddress());
        // On the scan path, the scan count is reset to the default before scanning for the given
        // MAC; otherwise the command goes straight to the connect helper.
        if(command.isConnectByScan()) {
            BleScanHelper.getInstance().setScanCount(BleScanHelper.defaultScanCount);
            BleScanHelper.getInstance().startConnectScan(command.getMacAddress());
        } else {
            BleConnectHelper.getInstance().connect(command);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startScan(StartScanCommand command) {
        SparkLog.warn("[BleService] startScan");
        BleScanHelper.getInstance().startScan(command.getVersion());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopScan(StopScanCommand command) {
        BleScanHelper.getInstance().stopScan();
    }

    /**
     * EventBus dispatches by parameter type, so this overload handles BleEmptyEvent and the other
     * startScan handles StartScanCommand.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startScan(BleEmptyEvent event) {

        System.out.println("【Ble服务】开始 锁 唤醒");
        // Called on every event, but it only creates a lock when none exists.
        acquireWakeLock();
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastWakeTime;

        // The release timer restarts at most once per four minutes. Trace in minutes: events at 0,
        // 3 and 4.5 start timers at 0 and 4.5, since 3 is within four minutes of 0, and the lock
        // is released at 9.5. lastWakeTime starts at 0, so the first event always passes.
        if (diff > (4 * 60 * 1000)){
            lastWakeTime = currentTime;
            // Cancelling the old timer keeps it from releasing the lock before the new five-minute
            // window ends.
            if (scanTimer != null) scanTimer.cancel();
            scanTimer = new CountdownTimer();
            // Five minutes exceeds the four-minute gap, so any event after a release starts a new
            // timer, and a held lock always has a pending release.
            scanTimer.startDelay(5 * 60 * 1000L,(unused) -> {
                releaseWakeLock();
            });
        }

    }

    /**
     * Stores the timer in the shared static field and returns that same object.
     */
    public static CountdownTimer setTimer(CountdownTimer timer) {
        BleService.timer = timer;
        return BleService.timer;
    }
}
