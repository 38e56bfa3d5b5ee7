/*
 * Bridges the storage upload to the server step: it keeps the arguments of the uploadLog call and,
 * on success, hands them to LogUploader.uploadZip.
 */
package app.zalrovo;

import app.ble.log.SparkLog;
import app.storage.TransferCallback;
import com.welnonix.lib_base.base.BaseActivity;

import java.io.File;

public class ZipUploadCallback implements TransferCallback {
    public final File zipFile;

    public final int code;

    public final BaseActivity activity;

    public final long createTime;

    public final LogUploader.UploadCallback callback;
    public final LogUploader logUploader;

    public ZipUploadCallback(LogUploader logUploader, File zipFile, int code, BaseActivity activity, long createTime, LogUploader.UploadCallback callback) {
        this.logUploader = logUploader;
        this.zipFile = zipFile;
        this.code = code;
        this.activity = activity;
        this.createTime = createTime;
        this.callback = callback;
    }

    @Override
    public void onProgress(int successCount, long total, long progress) {

    }

    @Override
    public void onFailure() {
        // A storage failure reports onUploadDone rather than onUploadFailed, and no server request
        // is made.
        callback.onUploadDone();
    }

    @Override
    public void onSuccess() {
        SparkLog.warn("[log] zip 文件上传 success");
        LogUploader.uploadZip(logUploader, zipFile, code, activity, createTime, callback);
    }
}
