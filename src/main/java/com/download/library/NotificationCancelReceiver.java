/*
 * Cancels a running download when a notification sends the "com.download.cancelled" broadcast,
 * using the URL in the intent to find the task.
 */
package com.download.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import sdk.download.base.DownloadLogger;
import sdk.download.base.DownloadTaskManager;

public class NotificationCancelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.download.cancelled")) {
            try {
                // The task URL is read from the "TAG" extra. An empty one is only logged, and any
                // failure during cancel is swallowed, with the stack printed only in debug mode.
                String url = intent.getStringExtra("TAG");
                if (!TextUtils.isEmpty(url)) {
                    DownloadTaskManager.getInstance().cancel(url);
                } else {
                    DownloadLogger.instance().log(action, " error url empty");
                }
            } catch (Throwable e) {
                if (DownloadLogger.instance().isDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }
}
