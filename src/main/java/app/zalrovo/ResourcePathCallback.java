/*
 * Handles a download of the resource file alone: on success it reports its path to the updater's
 * load listener, with a null firmware path.
 */
package app.zalrovo;

import app.logging.Logger2;

import java.io.File;

public class ResourcePathCallback implements DevUpdateTools.DownloadListener {
    public final DevUpdateTools updater;

    public ResourcePathCallback(DevUpdateTools updater) {
        this.updater = updater;
    }

    @Override
    public void onDownloadSuccess(File resourceFile) {
        String resourcePath = resourceFile.getPath();
        Logger2.logError("[固件更新] 固件下载成功 path %s", resourcePath);
        if (DevUpdateTools.getLoadDevListener(updater) != null) {
            DevUpdateTools.getLoadDevListener(updater).onLoadStart();
            // The firmware path is null because only the resource was fetched on this path.
            DevUpdateTools.getLoadDevListener(updater).onLoadSuccess(null, resourcePath);
        }
    }

    @Override
    public void onDownloadFailed() {
    }
}
