/*
 * Reports error code -3 to the owner's speech listener, with the understanding's sid as the
 * message; sibling runnables use -1, -2 and -4, so listeners tell the cases apart by code.
 */
package app.speech.ovs;

import com.cm.speech.sdk.NaturalLanguageUnderstanding;

public class CancelRunnable implements Runnable {
    public final OvsSpeechResultListener listener;
    public final NaturalLanguageUnderstanding understanding;

    public CancelRunnable(OvsSpeechResultListener owner, NaturalLanguageUnderstanding understanding){
        this.listener = owner;
        this.understanding = understanding;
    }

    @Override
    public void run() {
        OvsSpeechManager.getOvsListener(listener.owner).onError(-3, understanding.getSid());
    }

}
