/*
 * Bridges a multipart image upload to the feedback UploadCallback. It adds the compressed file to
 * the request and relays progress, result and error, logging each one first.
 */
package app.feedback.impl;

import com.dordeza.model_feedback.bean.UploadImgBean;

import app.feedback.callback.UploadCallback;
import app.logging.Logger2;
import app.net.upload.FileUploadCallback;

import java.io.File;
import java.util.Map;

public class ImageUploadCallback extends FileUploadCallback<UploadImgBean> {

    public final FeedbackRepository repository;
    public final UploadCallback callback;
    public final File file;

    public ImageUploadCallback(FeedbackRepository repository, UploadCallback callback, File file) {
        this.repository = repository;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void fillFiles(Map<String, File> files) {
        // Lets the base class fill its files first, then adds this file under the key image. An
        // image entry already in the map would be replaced by put.
        super.fillFiles(files);
        files.put("image", file);
    }

    @Override
    public void onProgress(Object tag, int percent, long total, boolean done) {
        // Each override calls super before forwarding, so base-class handling runs first. Tag and
        // total are only logged or dropped, and the caller sees just the percent and the done
        // flag.
        super.onProgress(tag, percent, total, done);
        Logger2.logInfo("tag %s,文件上传进度 %s", tag, percent);
        callback.onProgress(percent, done);
    }

    @Override
    public void onSuccess(UploadImgBean item) {
        super.onSuccess(item);
        Logger2.logInfo("文件上传 success %s", item.toString());

        callback.onSuccess(item);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        Logger2.logInfo("文件上传 error %s", e.getMessage());

        callback.onFailed(e);
    }
}
