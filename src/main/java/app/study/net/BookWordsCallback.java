/*
 * Shapes the request that fetches the words of one textbook and passes the reply on.
 * BookWordsRepository.fetchBookWords creates it for the bookword post. The textbook id and type
 * are read from the activity's launch intent.
 */
package app.study.net;

import com.welnonix.model_study.activity.BookWordsAct;
import com.welnonix.model_study.bean.StudyBookWordBean;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;

import java.util.Map;

public class BookWordsCallback implements RequestCallback<StudyBookWordBean> {
    public final BookWordsRepository repository;
    public final BookWordsAct activity;
    public final ResultCallback callback;

    public BookWordsCallback(BookWordsRepository repository, BookWordsAct activity, ResultCallback callback) {
        this.repository = repository;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(StudyBookWordBean data) {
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
        params.put("sn", activity.getValueOrDefault("devSn", ""));
        params.put("at", activity.getValueOrDefault("User_Token", ""));
        params.put("id", activity.getValueOrDefault("User_Id", ""));
        // version and lesson_type are fixed at 0 here, whereas the study-session requests read
        // them from the intent.
        params.put("version", 0);
        params.put("lesson_type", 0);
        // A missing textbook_type or textbook_id extra is sent as 0 through getIntExtra's default.
        params.put("textbook_type", activity.getIntent().getIntExtra("textbook_type", 0));
        params.put("textbook_id", activity.getIntent().getIntExtra("textbook_id", 0));
    }
}
