/*
 * Broadcast receiver tied to one PrivaNixActivity: on any broadcast it is registered for, it logs
 * to Logcat and Logger2 and then finishes that activity, ignoring the intent's contents.
 */
package app.privanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.logging.Logger2;

import com.welnonix.lib_base.privaNix.PrivaNixActivity;

/**
 * 收到广播后关闭一像素保活页面
 */
public class PrivaNixReceiver extends BroadcastReceiver {


    public final PrivaNixActivity activity;

    public PrivaNixReceiver(PrivaNixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("PrivaNix", "onReceive--->finish");
        Logger2.logError("像素保活onReceive--->finish");
        activity.finish();
    }

}
