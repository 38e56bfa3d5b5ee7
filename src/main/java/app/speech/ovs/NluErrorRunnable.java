/*
 * Reports error code -4 to the owner's speech listener, with the understanding's sid as the
 * message; the sid is read when the runnable runs, not when it is built.
 */
package app.speech.ovs;

import com.cm.speech.sdk.NaturalLanguageUnderstanding;

public class NluErrorRunnable implements Runnable {
    public final NaturalLanguageUnderstanding understanding;
    public final OvsSpeechResultListener listener;

    public NluErrorRunnable(OvsSpeechResultListener owner, NaturalLanguageUnderstanding understanding){
        this.listener = owner;
        this.understanding = understanding;
    }

    @Override
    public void run() {
        OvsSpeechManager.getOvsListener(listener.owner).onError(-4, understanding.getSid());
    }

}
