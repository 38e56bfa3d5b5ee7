/*
 * Handles a download of the firmware file alone: on success it reports its path to the updater's
 * load listener, with no resource path.
 */
package app.zalrovo;

import app.logging.Logger2;

import java.io.File;

public class FirmwarePathCallback implements DevUpdateTools.DownloadListener {
    public final DevUpdateTools updater;

    public FirmwarePathCallback(DevUpdateTools updater) {
        this.updater = updater;
    }

    @Override
    public void onDownloadSuccess(File firmwareFile) {
        String firmwarePath = firmwareFile.getPath();
        Logger2.logError("[固件更新] 固件下载成功 path %s", firmwarePath);
        if (DevUpdateTools.getLoadDevListener(updater) != null) {
            DevUpdateTools.getLoadDevListener(updater).onLoadStart();
            // The resource path is null because only firmware was fetched on this path.
            DevUpdateTools.getLoadDevListener(updater).onLoadSuccess(firmwarePath, null);
        }
    }

    @Override
    public void onDownloadFailed() {
    }
}
