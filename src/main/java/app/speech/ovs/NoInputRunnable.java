/*
 * Reports error code -1 with a null message to the owner's speech listener, so that listener has
 * to accept a null message.
 */
package app.speech.ovs;

public class NoInputRunnable implements Runnable {
    public final OvsSpeechResultListener listener;

    public NoInputRunnable(OvsSpeechResultListener owner){
        this.listener = owner;
    }

    @Override
    public void run() {
        OvsSpeechManager.getOvsListener(listener.owner).onError(-1, null);
    }

}
