package app.lib.common.http.direct.callback;

import java.util.Map;

/**
 * Callback of a direct (multipart) request: fills the files and fields to send, then hears the
 * upload progress and the parsed reply.
 */
public abstract class ResultCallback<T> {

    public void fillParams(Map<String, String> params) {
    }

    public void fillFiles(Map<String, java.io.File> files) {
    }

    public void onProgress(Object tag, int percent, long total, boolean done) {
    }

    public void onSuccess(T item) {
    }

    public void onError(Throwable e) {
    }
}
