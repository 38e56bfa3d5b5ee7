/*
 * Tells the owner's speech listener onEnd, the same call StopRecognizerRunnable makes.
 */
package app.speech.ovs;

public class ReleaseRunnable implements Runnable {
    public final OvsSpeechResultListener listener;

    public ReleaseRunnable(OvsSpeechResultListener owner){
        this.listener = owner;
    }

    @Override
    public void run() {
        OvsSpeechManager.getOvsListener(listener.owner).onEnd();
    }

}
