/*
 * Receives the result of an HTTP fetch: body text on success, or a code and an exception on
 * failure.
 */
package app.asr;

public interface InitCallback {

    void onError(int code, Exception e);
    void onSuccess(String result);
}
