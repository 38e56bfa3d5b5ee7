/*
 * Adapts a storage TransferCallback for the firmware file to a DownloadListener: progress is
 * ignored, failure is logged and forwarded, and success hands over the file given at construction.
 */
package app.zalrovo;

import app.logging.Logger2;
import app.storage.TransferCallback;

import java.io.File;

public class FirmwareDownloadListener implements TransferCallback {
    public final DevUpdateTools updater;
    public final DevUpdateTools.DownloadListener callback;
    public final File file;

    public FirmwareDownloadListener(DevUpdateTools updater, DevUpdateTools.DownloadListener callback, File file) {
        this.updater = updater;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void onFailure() {
        Logger2.logError("[检查固件升级] 固件 下载失败");
        callback.onDownloadFailed();
    }

    /**
     * Progress updates are dropped, so no caller sees partial progress.
     */
    @Override
    public void onProgress(int progress, long downloadedBytes, long totalBytes) {
    }

    @Override
    public void onSuccess() {
        Logger2.logError("[检查固件升级] 固件 下载成功");
        // Passes the File chosen at construction, not anything reported by the transfer.
        callback.onDownloadSuccess(file);
    }
}
