/*
 * Calls the owner's speech listener onRequest with the understanding's sid and text, a null second
 * argument, its getTtsParam value and false, unlike StartRecognitionRunnable, which passes the
 * server-offline flag last.
 */
package app.speech.ovs;

import com.cm.speech.sdk.NaturalLanguageUnderstanding;

public class SpeakRunnable implements Runnable {
    public final OvsSpeechResultListener listener;
    public final NaturalLanguageUnderstanding understanding;

    public SpeakRunnable(OvsSpeechResultListener owner, NaturalLanguageUnderstanding understanding){
        this.listener = owner;
        this.understanding = understanding;
    }

    @Override
    public void run() {
        OvsSpeechManager.getOvsListener(listener.owner).onRequest(understanding.getSid(), null, understanding.getText(), understanding.getTtsParam(), false);
    }

}
