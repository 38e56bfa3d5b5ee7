/*
 * Shapes the request that deletes one book and passes the reply on.
 * MyStudyBookRepository.deleteBook creates it for the mybook_delete post and hands it the book's
 * list entry. The book's id and type are read from that entry when the parameters are filled.
 */
package app.study.net;

import com.welnonix.model_study.activity.MyStudyBookAct;
import com.welnonix.model_study.bean.StudyDeleteBean;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;
import study.entity.BookListDto;

import java.util.Map;

public class DeleteBookCallback implements RequestCallback<StudyDeleteBean> {
    public final MyStudyBookRepository repository;
    public final MyStudyBookAct activity;
    public final BookListDto bookInfo;
    public final ResultCallback callback;

    public DeleteBookCallback(MyStudyBookRepository repository, MyStudyBookAct activity, BookListDto bookInfo, ResultCallback callback) {
        this.repository = repository;
        this.activity = activity;
        this.bookInfo = bookInfo;
        this.callback = callback;
    }

    @Override
    public void onSuccess(StudyDeleteBean data) {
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
        // The book's id and type come from the BookListDto passed in rather than from the launch
        // intent, so bookInfo must be non-null when the parameters are filled.
        params.put("textbook_id", bookInfo.getTextbookId());
        params.put("textbook_type", bookInfo.getTextbookType());
    }
}
