/*
 * Passes any error code and message through unchanged to the owner's speech listener onError,
 * unlike the fixed-code runnables that send -1 to -4.
 */
package app.speech.ovs;

public class ErrorCodeRunnable implements Runnable {
    public final OvsSpeechResultListener listener;
    public final int errorCode;
    public final String message;

    public ErrorCodeRunnable(OvsSpeechResultListener owner, int errorCode, String message){
        this.listener = owner;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public void run() {
        OvsSpeechManager.getOvsListener(listener.owner).onError(errorCode, message);
    }

}
