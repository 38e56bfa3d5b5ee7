/*
 * Adapts the speech SDK's online callbacks for one OvsSdkTts. Data and errors are posted as tasks
 * to that object's handler, but only while a listener is set; the start event is only logged.
 */
package app.tts.ovs;

import com.cm.speech.tts.ITTextToSpeechListener;
import com.aldazo.speechsynthesizer.publicutility.SpeechError;

import app.common.log.DebugLog;

public class OvsTtsListenerImpl implements ITTextToSpeechListener {
    public final OvsSdkTts owner;

    public OvsTtsListenerImpl(final OvsSdkTts ovsSdkTts) {
        this.owner = ovsSdkTts;
    }

    @Override
    public void onStartTTS() {
        DebugLog.log("ovs sdk onStartTTS");
    }

    @Override
    public void onReceiveTTSData(final byte[] bytes, final int i) {
        DebugLog.log("ovs sdk onReceiveTTSData index %s",i);
        if(OvsSdkTts.getListener(owner) != null){
            OvsSdkTts.getHandler(owner).post(new OvsTtsDataTask(this,bytes,i));
        }
    }

    @Override
    public void onError(final SpeechError speechError, final String s) {
        DebugLog.log("ovs sdk onError  %s 参数2 %s",speechError,s);
        if(OvsSdkTts.getListener(owner) != null){
            // Only the text argument is passed on; the error object is logged but not forwarded.
            OvsSdkTts.getHandler(owner).post(new OvsTtsErrorTask(this,s));
        }
    }
}
