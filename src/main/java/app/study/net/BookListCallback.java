/*
 * Shapes the request that lists the user's books and passes the list reply on.
 * MyStudyBookRepository.fetchBookList creates it for the mybook_list post. The request carries
 * only the four identity entries that this package's requests share, with nothing about a specific
 * book.
 */
package app.study.net;

import com.welnonix.model_study.activity.MyStudyBookAct;
import com.welnonix.model_study.bean.StudyBookListBean;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;

import java.util.Map;

public class BookListCallback implements RequestCallback<StudyBookListBean> {
    public final MyStudyBookRepository repository;
    public final MyStudyBookAct activity;
    public final ResultCallback callback;

    public BookListCallback(MyStudyBookRepository repository, MyStudyBookAct activity, ResultCallback callback) {
        this.repository = repository;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(StudyBookListBean data) {
        // The bean is passed straight through, and any handling of the list is left to the
        // caller's ResultCallback.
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
        // The app key comes from ServerUrls, then serial, token and user id come from stored
        // values with empty-string fallbacks.
        params.put("appId", ServerUrls.appKeyPrimary);
        params.put("sn", activity.getValueOrDefault("devSn", ""));
        params.put("at", activity.getValueOrDefault("User_Token", ""));
        params.put("id", activity.getValueOrDefault("User_Id", ""));
    }
}
