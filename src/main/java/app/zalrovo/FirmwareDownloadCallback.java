/*
 * First step of the two-part download: once the firmware file arrives, it starts the resource
 * download and hands the firmware path to ResourceDownloadCallback. That callback then reports
 * both paths together to the updater's load listener.
 */
package app.zalrovo;

import com.welnonix.lib_base.base.BaseActivity;
import com.dordeza.model_base.R;
import com.dordeza.model_base.bean.DevVersionBean;

import app.logging.Logger2;

import java.io.File;

public class FirmwareDownloadCallback implements DevUpdateTools.DownloadListener {
    public final DevUpdateTools updater;
    public final DevVersionBean version;
    public final BaseActivity activity;

    public FirmwareDownloadCallback(DevUpdateTools updater, DevVersionBean version, BaseActivity activity) {
        this.updater = updater;
        this.version = version;
        this.activity = activity;
    }

    @Override
    public void onDownloadSuccess(File firmwareFile) {
        String firmwarePath = firmwareFile.getPath();
        Logger2.logError("[固件更新] 固件下载成功 path %s", firmwarePath);
        // Keeps the firmware path in the next callback, so the load listener is told only after
        // both files are present.
        DevUpdateTools.runDownloadResource(updater, version, new ResourceDownloadCallback(this, firmwarePath));
    }

    @Override
    public void onDownloadFailed() {
        // The listener is fetched again for each call. Failure is reported as onLoadStart followed
        // by onLoadError, the same pair used by the other callbacks.
        if (DevUpdateTools.getLoadDevListener(updater) != null) {
            DevUpdateTools.getLoadDevListener(updater).onLoadStart();
            DevUpdateTools.getLoadDevListener(updater).onLoadError(
                    activity.getStringById(R.string.dev_download_error)
            );
        }
    }
}
