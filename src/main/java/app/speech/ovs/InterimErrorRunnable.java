/*
 * Sends an error code and message to the owner's study listener onFailure, rather than to the
 * speech listener that ErrorCodeRunnable uses.
 */
package app.speech.ovs;

public class InterimErrorRunnable implements Runnable {
    public final OvsSpeechResultListener listener;
    public final int errorCode;
    public final String message;

    public InterimErrorRunnable(OvsSpeechResultListener owner, int errorCode, String message){
        this.listener = owner;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public void run() {
        OvsSpeechManager.getStudyListener(listener.owner).onFailure(errorCode, message);
    }

}
