/*
 * Receives success, failure and running byte progress for storage transfers.
 */
package app.storage;

public interface TransferCallback {
    void onSuccess();

    void onProgress(int id,long current, long total);

    void onFailure();
}
