/*
 * Reports upload progress, a failure, or the parsed result of type T.
 */
package app.feedback.callback;

public interface UploadCallback<T> {
    void onProgress(int progress, boolean done);

    void onFailed(Throwable e);

    void onSuccess(T data);
}
