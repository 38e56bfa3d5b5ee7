/*
 * Uploads a log file in two steps: uploadLog sends the file to a storage bucket through
 * FileTransferHelper, and on success ZipUploadCallback calls uploadZip, which posts the file name,
 * creation time and code to the release server. A storage failure ends at
 * UploadCallback.onUploadDone, while the server step reports onUploadSuccess or onUploadFailed
 * through LogUploadCallback.
 */
package app.zalrovo;

import app.ble.log.SparkLog;
import app.config.store.LocalServer;
import app.http.HttpHelper2;
import app.network.http.HttpConfigManager;
import com.welnonix.lib_base.base.BaseActivity;
import com.dordeza.model_base.bean.DevVersionBean;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

public class LogUploader {
    /**
     * Set by uploadLog, so cancelUpload does nothing before the first upload; each upload replaces
     * the previous helper.
     */
    public FileTransferHelper fileTransferHelper;

    public interface UploadCallback {
        void onUploadDone();

        void onUploadSuccess(String code);

        void onUploadFailed(Throwable throwable);
    }

    public static void uploadZip(LogUploader uploader, final File zipFile, final int code, final BaseActivity activity, final long createTime, final UploadCallback callback) {
        uploader.postLogFile(zipFile, code, activity, createTime, callback);
    }

    public void uploadLog(final BaseActivity activity, final int code, final long createTime, String filePath, final UploadCallback callback) {
        File source = new File(filePath);
        String name = source.getName();
        fileTransferHelper = new FileTransferHelper();
        String bucket = "log.app.example";
        // The object key is the file's base name only, so /a/log.zip and /b/log.zip map to the
        // same key.
        fileTransferHelper.uploadFile(bucket, name, source, new ZipUploadCallback(this, source, code, activity, createTime, callback));
    }

    public void cancelUpload() {
        if (fileTransferHelper != null) {
            fileTransferHelper.cancelTransfer();
        }
    }

    public final void postLogFile(final File source, final int code, final BaseActivity activity, final long createTime, final UploadCallback callback) {
        ArrayList<String> pathList = new ArrayList<>();
        pathList.add(source.getName());
        // Only the base name is sent, matching the key the file was stored under.
        JSONArray logPaths = new JSONArray(pathList);
        SparkLog.warn("上传日志 准备上传的file name " + logPaths.toString());
        HttpHelper2 client = HttpConfigManager.getInstance().getClient();
        client.withUrl(LocalServer.url("/", "http://203.0.113.10:6001/"));
        LogUploadCallback logUploadCallback = new LogUploadCallback(this, logPaths, createTime, code, callback);
        client.postFormWithLifecycle(activity, DevVersionBean.class, "v1/api/upload/log/app", logUploadCallback);
    }


}
