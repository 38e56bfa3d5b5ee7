/*
 * Long-press handler for the about screen. It zips the account's log directory into a freshly
 * recreated log_zip directory under a password and passes a LogZipCallback that later shares the
 * result. The loading dialog shown here is dismissed by that callback's onFinish.
 */
package app.logs.upload;

import android.view.View;

import com.dordeza.model_setting.activity.AboutAct;

import app.config.store.AppConfig;
import app.logging.Logger2;
import app.util.FileUtils;
import app.zip.ZipUtil;

import java.io.File;

public class LogZipLongClickListener implements View.OnLongClickListener {
    public final AboutAct activity;

    public LogZipLongClickListener(AboutAct aboutAct) {
        this.activity = aboutAct;
    }

    @Override
    public boolean onLongClick(View v) {
        Logger2.logInfo("开始压缩log 日志");
        activity.showLoadingDialog();
        // Both paths are built from the account value, so each account keeps separate logs and
        // zips.
        String logDir = AppConfig.getInstance().getAccount() + "/log";
        String zipDir = AppConfig.getInstance().getAccount() + "/log_zip";
        // Start from an empty output directory
        FileUtils.deleteFile(new File(zipDir));
        FileUtils.createDir(zipDir);

        String zipName = "log_android.zip";
        ZipUtil.zipWithPassword(logDir, zipDir + "/" + zipName, "<ZIP_PASSWORD>", new LogZipCallback(this, zipDir, zipName));
        // Reports the long press as not consumed.
        return false;
    }
}
