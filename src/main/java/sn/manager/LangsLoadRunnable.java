package sn.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cm.speech.sdk.OrionSDK;

import java.io.File;

public class LangsLoadRunnable implements Runnable {

    public final OrionSDK.LangsCallBack callback;
    public final SnManager owner;
    public final Context context;

    public LangsLoadRunnable(SnManager snRequester, Context context, OrionSDK.LangsCallBack callback) {
        owner = snRequester;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Reads the inner language config from the langs directory. Only a non-empty result reaches
     * the callback, and then the manager's stored callback is cleared. An empty read notifies no
     * one.
     */
    @Override
    public void run() {
        String dir = SnManager.getPath(owner) + SnManager.getLangsDir(owner);
        File file = new File(dir, SnManager.getInnerConfigName(owner));

        Log.d("SNManager-TAG", "before getJson");
        String message = SnManager.readLangFileOf(owner,context, file.getAbsolutePath());
        if (!TextUtils.isEmpty(message)) {
            callback.onComplete(message);
            SnManager.setCallback(owner, null);
        }
    }
}
