/*
 * Enters the foreground with its own notification under id 1337. One second later, on a background
 * thread, it leaves the foreground and removes that notification, cancels id 1337 and stops
 * itself. BleService starts it below API 26 after posting its own notification under that id.
 */
package com.dordeza.lib_spark_sdk.model_ble.servcie;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.dordeza.lib_spark_sdk.R;

public class CancelNoticeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.app_name))
                .setSmallIcon(R.mipmap.logo);
        startForeground(1337, builder.build());
        // Sleeping off the main thread keeps onStartCommand from blocking during the one-second
        // delay.
        new Thread(() -> {
            SystemClock.sleep(1000);
            stopForeground(true);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(1337);
            stopSelf();
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
