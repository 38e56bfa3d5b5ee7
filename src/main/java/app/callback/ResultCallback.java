package app.callback;

/**
 * Callback for result.
 */
public abstract class ResultCallback {

    /**
     * Called with the result.
     */
    public abstract void onResult(Boolean result);

    /**
     * Called on failure.
     */
    public void onError(Throwable error) {

    }


}
