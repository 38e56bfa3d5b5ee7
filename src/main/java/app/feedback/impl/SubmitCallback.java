/*
 * Supplies the form fields for the feedback submit request and forwards its outcome to the
 * caller's ResultCallback. The fields come from app config, the stored user token and id, the
 * launching intent's tag, and the content and contact inputs as they read when fillParams runs.
 * The tag is the one QuestionListCallback puts in the bundle when it opens FeedAct.
 */
package app.feedback.impl;

import android.widget.EditText;

import com.google.gson.Gson;
import com.dordeza.model_feedback.activity.FeedAct;
import com.dordeza.model_feedback.bean.SubmitBean;

import app.callback2.ResultCallback;
import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.logging.Logger2;
import app.net.api.RequestCallback;

import java.util.ArrayList;
import java.util.Map;

public class SubmitCallback implements RequestCallback<SubmitBean> {

    public final FeedbackRepository repository;
    public final FeedAct activity;
    public final EditText contentEdit;
    public final EditText contactEdit;
    public final ArrayList urlList;
    public final ResultCallback callback;

    public SubmitCallback(FeedbackRepository repository, FeedAct activity, EditText contentEdit, EditText contactEdit, ArrayList urlList, ResultCallback callback) {
        this.repository = repository;
        this.activity = activity;
        this.contentEdit = contentEdit;
        this.contactEdit = contactEdit;
        this.urlList = urlList;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SubmitBean item) {
        Logger2.logObject("意见反馈 success");
        callback.onSuccess(item);
    }

    @Override
    public void fillHeaders(Map<String, String> params) {

    }

    @Override
    public void fillParams(Map<String, Object> params) {
        params.put("appid", ServerUrls.appKeyPrimary);
        // Defaults to 0 when the activity was opened without a tag extra.
        int tag = activity.getIntent().getIntExtra("tag", 0);

        params.put("tag", tag);

        //序列号
        String sn = AppConfig.getInstance().getDevInfo().getSerialNumber();
        // The serial number is sent only when known. A null value leaves sn out of the form.
        if (sn != null) {
            params.put("sn", sn);
        }

        //id&token
        params.put("at", activity.getValue2("User_Token"));
        params.put("id", activity.getValue2("User_Id"));

        //apk版本
        params.put("version", AppConfig.getInstance().getBuildInfo().getVersion());

        //反馈 + 联系方式
        params.put("content", contentEdit.getText().toString() + "[" + contactEdit.getText().toString() + "]");

        //链接列表
        params.put("ext", new Gson().toJson(urlList));
    }

    @Override
    public void onError(Throwable e) {
        Logger2.logInfo("意见反馈 error %s", e.getMessage());
        callback.onFailed(e);
    }
}
