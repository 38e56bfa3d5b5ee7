/*
 * Receives progress from the password-protected zip that LogZipLongClickListener starts, and on
 * success offers the archive through the system share chooser. Start and progress are only logged.
 * onFinish dismisses the host activity's loading dialog whether or not zipping worked. It then
 * builds a send intent for the file at dirPath/zipName.
 */
package app.logs.upload;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import app.logging.Logger2;
import app.zip.ZipCallback;

import java.io.File;

public class LogZipCallback implements ZipCallback {
    public final LogZipLongClickListener host;
    public final String dirPath;
    public final String zipName;

    public LogZipCallback(LogZipLongClickListener host, String zipDir, String zipName) {
        this.host = host;
        this.dirPath = zipDir;
        this.zipName = zipName;
    }

    @Override
    public void onStart() {
        Logger2.logInfo("压缩log 日志 加密开始 ");
    }

    @Override
    public void onFinish(boolean success) {
        Logger2.logInfo("压缩log 日志 加密success? %s path %s", success, dirPath + "/" + zipName);
        // Dismissed before the success check, so a failed zip also clears the loading dialog.
        host.activity.dismissLoadingDialog();
        if (success) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The path is built the same way as in the log line above, so both point at the same
            // zip.
            File file = new File(dirPath + "/" + zipName);
            Uri uri;
            // From API 24 on, files must be shared through a content URI
            if (Build.VERSION.SDK_INT >= 24) {
                // FileProvider resolves this authority, package name plus ".provider", and throws
                // if no provider matches or its paths do not cover the log_zip directory.
                uri = FileProvider.getUriForFile(host.activity, host.activity.getPackageName() + ".provider", file);
                // Lets the app picked from the chooser open the content URI without holding
                // storage permission itself.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("application/zip");
            host.activity.startActivity(Intent.createChooser(shareIntent, "分享日志"));
        }
    }

    @Override
    public void onProgress(int percentDone) {
        Logger2.logInfo("压缩log 日志 加密进度 " + percentDone);
    }
}
