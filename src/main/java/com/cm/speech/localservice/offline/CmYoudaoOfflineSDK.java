/*
 * Starts offline activation for a language pair. doActivate hands a one-shot listener to
 * CmOfflineController.takeController; when initialization succeeds it activates TTS for the source
 * language through YoudaoSdkManager, and otherwise it reports error 100 to callback. The static
 * listener also serves as an in-progress guard, so calls made while an activation is pending
 * return without effect.
 */
package com.cm.speech.localservice.offline;

import android.content.Context;
import android.util.Log;

import com.cm.speech.localservice.offline.sdk.offline.YoudaoSdkManager;

import speech.translate.lang.LanguageConfig.Language;

public class CmYoudaoOfflineSDK {
    public static final String TAG = "CmYoudaoOfflineSDK";
    public static CmOfflineController.CmOfflineListener activateOfflineListener;

    public static synchronized void doActivate(Context context, Language from, Language to, CmYoudaoOffline.InitializeCallback callback) {
        Log.d(TAG, "doActivate:" + from + "_" + to + activateOfflineListener);
        if (activateOfflineListener != null) {
            return;
        }
        activateOfflineListener = new CmOfflineController.CmOfflineListener() {
            @Override
            public void onInitialize(boolean status) {
                // The guard is cleared before the TTS step so that a later doActivate can start
                // again.
                activateOfflineListener = null;
                Log.d(TAG, "onInitialize:" + status);
                if (status) {
                    YoudaoSdkManager.adtivateTTS(context, from.getCode(), callback);
                } else {
                    callback.onError(100, "failed to initialize asr and nmt");
                }
            }

            @Override
            public void onRecognized(String text) {

            }

            @Override
            public void onTranslated(String text) {

            }
        };
        Log.d(TAG, "before takeController");
        CmOfflineController.takeController(context, from, to, activateOfflineListener);
    }
}
