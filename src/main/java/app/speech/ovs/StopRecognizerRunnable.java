/*
 * Signals onEnd to the owner's speech listener, with the same effect as ReleaseRunnable.
 */
package app.speech.ovs;

public class StopRecognizerRunnable implements Runnable {
    public final OvsSpeechResultListener listener;

    public StopRecognizerRunnable(OvsSpeechResultListener owner){
        this.listener = owner;
    }

    @Override
    public void run() {
        OvsSpeechManager.getOvsListener(listener.owner).onEnd();
    }

}
