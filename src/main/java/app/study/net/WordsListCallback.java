/*
 * Request callback for loading a textbook's words from "bookword". It captures lesson type,
 * textbook id, version and textbook type. When the request is built, it sends these with the
 * device serial, user token and user id stored on the activity. The StudyWordsListBean or error
 * goes unchanged to the caller's ResultCallback.
 */
package app.study.net;

import com.welnonix.model_study.activity.StudyWordsListAct;
import com.welnonix.model_study.bean.StudyWordsListBean;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;

import java.util.Map;

public class WordsListCallback implements RequestCallback<StudyWordsListBean> {
    public final StudyRemote repo;
    public final StudyWordsListAct activity;
    public final int lessonType;
    public final int textbookId;
    public final int version;
    public final int textbookType;
    public final ResultCallback callback;

    public WordsListCallback(StudyRemote repo, StudyWordsListAct activity, int lessonType, int textbookId, int version, int textbookType, ResultCallback callback) {
        this.repo = repo;
        this.activity = activity;
        this.lessonType = lessonType;
        this.textbookId = textbookId;
        this.version = version;
        this.textbookType = textbookType;
        this.callback = callback;
    }


    @Override
    public void fillHeaders(Map<String, String> headers) {
    }

    /**
     * Same fields as the submit request except for "wordlist". Absent stored values become empty
     * strings, so the request is still sent without a logged-in user.
     */
    @Override
    public void fillParams(Map<String, Object> params) {
        params.put("appId", ServerUrls.appKeyPrimary);
        params.put("sn", activity.getValueOrDefault("devSn", ""));
        params.put("at", activity.getValueOrDefault("User_Token", ""));
        params.put("id", activity.getValueOrDefault("User_Id", ""));
        params.put("lesson_type", lessonType);
        params.put("textbook_id", textbookId);
        params.put("version", version);
        params.put("textbook_type", textbookType);
    }

    @Override
    public void onSuccess(StudyWordsListBean data) {
        callback.onSuccess(data);
    }

    /**
     * Any request failure is forwarded as onFailed with the original Throwable.
     */
    @Override
    public void onError(Throwable e) {
        callback.onFailed(e);
    }

}
