/*
 * Second step of the two-part download: when the resource file arrives, it reports it together
 * with the firmware path saved by FirmwareDownloadCallback. It takes the updater and activity from
 * that parent callback.
 */
package app.zalrovo;

import com.dordeza.model_base.R;

import app.logging.Logger2;

import java.io.File;

public class ResourceDownloadCallback implements DevUpdateTools.DownloadListener {
    public final FirmwareDownloadCallback parentCallback;
    public final String firmwarePath;

    public ResourceDownloadCallback(FirmwareDownloadCallback parentCallback, String firmwarePath) {
        this.parentCallback = parentCallback;
        this.firmwarePath = firmwarePath;
    }

    @Override
    public void onDownloadSuccess(File resourceFile) {
        String resourcePath = resourceFile.getPath();
        Logger2.logError("[固件更新] 资源下载成功 path %s", resourcePath);
        // Uses the parent's updater, so both steps report to the same load listener.
        if (DevUpdateTools.getLoadDevListener(parentCallback.updater) != null) {
            DevUpdateTools.getLoadDevListener(parentCallback.updater).onLoadStart();
            // The only place both paths are reported together; firmwarePath is non-null here
            // because this callback is created after the firmware download succeeds.
            DevUpdateTools.getLoadDevListener(parentCallback.updater)
                    .onLoadSuccess(firmwarePath, resourcePath);
        }
    }

    @Override
    public void onDownloadFailed() {
        if (DevUpdateTools.getLoadDevListener(parentCallback.updater) != null) {
            DevUpdateTools.getLoadDevListener(parentCallback.updater).onLoadStart();
            // The error text comes from the parent's activity resources.
            DevUpdateTools.getLoadDevListener(parentCallback.updater).onLoadError(
                    parentCallback.activity.getStringById(R.string.dev_download_error)
            );
        }
    }
}
