/*
 * Hook that OvsTtsController answers by dropping its token and retrying the pending text.
 */
package app.tts.ovs;

public interface TokenRetryListener {
    void onRetry();
}
