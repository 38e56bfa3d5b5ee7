/*
 * Delivers the SDK's inter completion flag and message to the listener's onStatus on the handler
 * thread.
 */
package sdk.auth;

public class NotifyInterComplete implements Runnable {
    public final String message;
    public final SnInfoCallbackImpl listener;
    public final boolean success;

    public NotifyInterComplete(SnInfoCallbackImpl listener, String message, boolean success) {
        this.listener = listener;
        this.message = message;
        this.success = success;
    }

    @Override
    public void run() {
        // An empty message is dropped, so the listener gets no status call at all.
        if(message.isEmpty()){
            return;
        }
        listener.callback.onStatus(success,message);
    }
}
