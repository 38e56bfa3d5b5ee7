/*
 * Shapes the request that creates a new book under a user-chosen name and passes the server's
 * answer to the caller. MyStudyBookRepository.addBook builds one instance per request and hands it
 * to the HTTP client for the mybook_add post. Success data and errors both go unchanged to the
 * ResultCallback.
 */
package app.study.net;

import com.welnonix.model_study.activity.MyStudyBookAct;
import com.welnonix.model_study.bean.StudyCommitBookNameBean;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;

import java.util.Map;

public class AddBookCallback implements RequestCallback<StudyCommitBookNameBean> {
    public final MyStudyBookRepository repository;
    public final MyStudyBookAct activity;
    public final String name;
    public final ResultCallback callback;

    public AddBookCallback(MyStudyBookRepository repository, MyStudyBookAct activity, String name, ResultCallback callback) {
        this.repository = repository;
        this.activity = activity;
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void onSuccess(StudyCommitBookNameBean data) {
        callback.onSuccess(data);
    }

    @Override
    public void onError(Throwable t) {
        callback.onFailed(t);
    }

    @Override
    public void fillHeaders(Map<String, String> headers) {
    }

    @Override
    public void fillParams(Map<String, Object> params) {
        params.put("appId", ServerUrls.appKeyPrimary);
        // Device serial, token and user id come from the activity's stored values, with an empty
        // string as the fallback.
        params.put("sn", activity.getValueOrDefault("devSn", ""));
        params.put("at", activity.getValueOrDefault("User_Token", ""));
        params.put("id", activity.getValueOrDefault("User_Id", ""));
        // The name is sent as given, and nothing here trims it or checks it for empty.
        params.put("textbook_name", name);
    }
}
