/*
 * Does the feedback screen's I/O. It shrinks a picked image off the main thread, uploads a file as
 * a multipart image, and submits the feedback form. The upload and submit paths take a client from
 * HttpConfigManager and hand request building and results to ImageUploadCallback and
 * SubmitCallback, which forward to the caller's callbacks. Compression results reach the caller
 * through UploadListener on the main thread.
 */
package app.feedback.impl;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.dordeza.model_feedback.activity.FeedAct;
import com.dordeza.model_feedback.bean.SubmitBean;
import com.dordeza.model_feedback.bean.UploadImgBean;
import com.dordeza.model_feedback.bean.UrlFrom;

import app.callback2.ResultCallback;
import app.config.store.LocalServer;
import app.feedback.api.FeedbackContract;
import app.feedback.callback.UploadCallback;
import app.http.HttpHelper2;
import app.network.http.HttpConfigManager;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;

/**
 * 数据仓库
 */
public class FeedbackRepository implements FeedbackContract {

    /**
     * One Compressor serves every compressImage call on this repository.
     */
    public Compressor compressor;

    public FeedbackRepository(FeedAct act) {
        compressor = new Compressor(act);
    }

    /**
     * 图片压缩
     *
     * @param path     原始路径
     * @param listener 压缩完成监听
     */
    @SuppressLint("CheckResult")
    public void compressImage(String path, UploadListener listener) {
        // The settings are set again on every call because the Compressor is shared. Output is
        // capped at 640 by 480, in PNG format with quality 50.
        compressor.setMaxWidth(640);
        compressor.setMaxHeight(480);
        compressor.setQuality(50);
        compressor.setCompressFormat(Bitmap.CompressFormat.PNG);
        // Compression runs on the RxJava io scheduler, and the listener is called on the Android
        // main thread. The Disposable from subscribe is not kept, so nothing here cancels the
        // work.
        compressor
                .compressToFileAsFlowable(new File(path))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, listener::onFailed);

    }

    /**
     * 提交意见反馈
     *
     * @param act             当前页
     * @param callback        回调
     * @param urlList         链接列表
     * @param contactEdit     联系方式输入框
     * @param contentEdit     意见反馈输入框
     */
    public void submitFeedback(FeedAct act, EditText contentEdit, EditText contactEdit, ArrayList<UrlFrom> urlList,
                               ResultCallback<SubmitBean> callback) {
        HttpHelper2 client = HttpConfigManager.getInstance().getClient();
        // The base address comes from LocalServer.url, given a path and a full default address.
        // The form is then posted to the suggestion path.
        client.withUrl(LocalServer.url("/app/1/api/", "https://biz.feedback.example/app/1/api/"));

        SubmitCallback uploadCallback = new SubmitCallback(FeedbackRepository.this, act, contentEdit, contactEdit, urlList, callback);
        // act is passed for the request's lifecycle. SubmitCallback fills the form from the two
        // inputs, urlList and app state, then forwards the SubmitBean or the error to callback.
        client.postFormWithLifecycle(act, SubmitBean.class, "suggestion", uploadCallback);
    }

    /**
     * 上传图片
     *
     * @param file     压缩结束的文件
     * @param callback 上传进度监听
     */
    public void uploadImage(File file, UploadCallback<UploadImgBean> callback) {
        // ImageUploadCallback attaches file as the image part and relays progress, success and
        // errors to callback.
        HttpConfigManager.getInstance().getClient()
                .requestWith(LocalServer.url("/uploads/pic/", "http://uploadimg.feedback.example/uploads/pic/"), UploadImgBean.class, new ImageUploadCallback(this, callback, file));
    }

}
