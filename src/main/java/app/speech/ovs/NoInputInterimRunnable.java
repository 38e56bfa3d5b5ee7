/*
 * Tells the owner's study listener onFailure with code -1 and a null message, mirroring what
 * NoInputRunnable sends to the speech listener.
 */
package app.speech.ovs;

public class NoInputInterimRunnable implements Runnable {
    public final OvsSpeechResultListener listener;

    public NoInputInterimRunnable(OvsSpeechResultListener owner){
        this.listener = owner;
    }

    @Override
    public void run() {
        OvsSpeechManager.getStudyListener(listener.owner).onFailure(-1, null);
    }

}
