/*
 * Passes the language JSON to the caller's onToken on the handler thread; failures call the same
 * method.
 */
package sdk.language;

public class NotifyLanguageSuccess implements Runnable{
  public final   String  json;
         public final LanguageCallbackImpl owner;

    public NotifyLanguageSuccess(LanguageCallbackImpl owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        owner.callback.onToken(json);
    }
}
