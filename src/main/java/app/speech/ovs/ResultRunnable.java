/*
 * Delivers a result to the owner's study listener onSuccess, passing the understanding's sid,
 * text, getSeResult and getNbest values, each read when the runnable runs.
 */
package app.speech.ovs;

import com.cm.speech.sdk.NaturalLanguageUnderstanding;

public class ResultRunnable implements Runnable {
    public final OvsSpeechResultListener listener;
    public final NaturalLanguageUnderstanding understanding;

    public ResultRunnable(OvsSpeechResultListener owner, NaturalLanguageUnderstanding understanding){
        this.listener = owner;
        this.understanding = understanding;
    }

    @Override
    public void run() {
        OvsSpeechManager.getStudyListener(listener.owner).onSuccess(understanding.getSid(), understanding.getText(), understanding.getSeResult(), understanding.getNbest());
    }

}
