/*
 * Runs on the auth manager's handler and reports a failed serial-info lookup to the caller's
 * listener. The Throwable's text holds the SDK's code and message.
 */
package sdk.auth;

public class NotifyAuthFailed implements Runnable {

    public final SnInfoCallbackImpl listener;
    public  final   int  code;
    public  final String message;

    public NotifyAuthFailed(SnInfoCallbackImpl listener, int code, String message) {
        this.listener = listener;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        listener.callback.onError(new Throwable(String.format("参数1:%s ; 参数2:%s",code,message)));
    }
}
