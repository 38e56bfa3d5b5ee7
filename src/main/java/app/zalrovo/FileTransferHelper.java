/*
 * Thin wrapper that routes downloads, uploads and cancellation to the AzureStorageManager instance
 * obtained for the name returned by getDirName.
 */
package app.zalrovo;

import app.storage.AzureStorageManager;
import app.storage.TransferCallback;

import java.io.File;

public class FileTransferHelper {

    public void downloadFile(String bucket, String key, File res, TransferCallback callback) {
        AzureStorageManager.getInstance(getDirName()).download(bucket, key, res, callback);
    }

    public void uploadFile(String bucket, String key, File res, TransferCallback callback) {
        AzureStorageManager.getInstance(getDirName()).upload(bucket, key, res, callback);
    }

    public void cancelTransfer() {
        AzureStorageManager.getInstance(getDirName()).cancel(0);
    }

    /**
     * All three operations pass this same name to AzureStorageManager.getInstance.
     */
    public final String getDirName() {
        return "dev";
    }

}
