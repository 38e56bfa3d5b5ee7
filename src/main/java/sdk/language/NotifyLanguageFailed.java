/*
 * Passes the failure text to the caller's onToken on the handler thread; success calls the same
 * method.
 */
package sdk.language;

public class NotifyLanguageFailed implements Runnable {
    public final String error;
    public final LanguageCallbackImpl owner;


    public NotifyLanguageFailed(LanguageCallbackImpl owner, String error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public void run() {
        owner.callback.onToken(error);
    }
}
