package app.keepalive;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.welnonix.lib_base.privaNix.PrivaNixActivity;

import app.privanix.PrivaNixCallback;

/**
 * Keep-alive while the screen is off: screen off opens the one-pixel page, screen on closes it;
 * the callback hears whether the keyguard is up (true on screen off, false when the user is
 * present again).
 */
public class PrivaNixHelper {

    public static final String ACTION_FINISH = "app.keepalive.PRIVA_NIX_FINISH";
    private static BroadcastReceiver receiver;

    public static void register(Application application, boolean enabled, PrivaNixCallback callback) {
        if (!enabled || receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Intent page = new Intent(context, PrivaNixActivity.class);
                    page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(page);
                    callback.onStateChanged(true);
                } else {
                    context.sendBroadcast(new Intent(ACTION_FINISH).setPackage(context.getPackageName()));
                    if (Intent.ACTION_USER_PRESENT.equals(action)) {
                        callback.onStateChanged(false);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        application.registerReceiver(receiver, filter);
    }

    public static void unregister(Application application) {
        if (receiver != null) {
            application.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
