package com.welnonix.lib_base.privaNix;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.keepalive.PrivaNixHelper;
import app.privanix.PrivaNixReceiver;

/**
 * The one-pixel page shown while the screen is off, so the process keeps running; it closes on
 * the helper's finish broadcast.
 */
public class PrivaNixActivity extends Activity {

    private PrivaNixReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        receiver = new PrivaNixReceiver(this);
        registerReceiver(receiver, new IntentFilter(PrivaNixHelper.ACTION_FINISH));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
