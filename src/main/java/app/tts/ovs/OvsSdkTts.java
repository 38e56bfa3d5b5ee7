/*
 * Fetches speech audio through the speech SDK's online service. speak registers a callback bound
 * to this object, sets the playback URL and starts the fetch. The callback posts results to the
 * handler created in the constructor, which then calls the listener installed by start().
 */
package app.tts.ovs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cm.speech.sdk.OrionSDK;
import com.cm.speech.tts.ITTextToSpeechListener;
import com.cm.speech.tts.TTSFetcher;

import app.tts.engine.TtsListener;
import app.common.log.DebugLog;
import app.config.store.LocalServer;

public class OvsSdkTts {

    public TtsListener listener;
    public ITTextToSpeechListener ttsListener = new OvsTtsListenerImpl(this);
    public final Handler handler;

    public OvsSdkTts() {
        // Uses the looper of the constructing thread, so the object must be built on a thread that
        // has one; callbacks then run on that thread.
        this.handler = new Handler(Looper.myLooper());
    }

    public void start(final TtsListener listener) {
        this.listener = listener;
    }

    public static TtsListener getListener(final OvsSdkTts ovsSdkTts) {
        return ovsSdkTts.listener;
    }

    public static Handler getHandler(OvsSdkTts ovsSdkTts) {
        return ovsSdkTts.handler;
    }

    public void speak(String msg, Context context) {
        DebugLog.log("ovs sdk 执行tts msg %s",msg);
        OrionSDK.setTTSListener(context, ttsListener);
        TTSFetcher.getInstance(context).setPlayUrl(LocalServer.url("/text2audio", "http://xb.asr.ainirobot.com:8003/text2audio"));
        OrionSDK.fetchTTS(context, msg);

    }
}
