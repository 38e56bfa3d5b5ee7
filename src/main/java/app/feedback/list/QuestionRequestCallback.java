/*
 * Fills the question category request with the app id and the stored user token and id, then
 * forwards the QuestionClassBean or the error unchanged to the given ResultCallback.
 */
package app.feedback.list;

import com.dordeza.model_feedback.activity.QuestionAct;
import com.dordeza.model_feedback.bean.QuestionClassBean;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;

import java.util.Map;

public class QuestionRequestCallback implements RequestCallback<QuestionClassBean> {

    public final QuestionAct activity;
    public final ResultCallback callback;

    public QuestionRequestCallback(QuestionAct activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(QuestionClassBean item) {
        callback.onSuccess(item);
    }

    @Override
    public void fillHeaders(Map<String, String> params) {

    }

    @Override
    public void fillParams(Map<String, Object> params) {
        params.put("appid", ServerUrls.appKeyPrimary);
        // Reads the token and id through getValue2 with the keys User_Token and User_Id, the same
        // keys the feedback submit uses.
        params.put("at", activity.getValue2("User_Token"));
        params.put("id", activity.getValue2("User_Id"));
    }

    @Override
    public void onError(Throwable e) {
        callback.onFailed(e);
    }
}
