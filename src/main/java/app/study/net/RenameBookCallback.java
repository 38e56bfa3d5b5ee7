/*
 * Shapes the request that renames one book and passes the reply on.
 * MyStudyBookRepository.renameBook creates it for the mybook_update post, with the new name and
 * the book's list entry.
 */
package app.study.net;

import com.welnonix.model_study.activity.MyStudyBookAct;
import com.welnonix.model_study.bean.StudyReNameBookBean;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;
import study.entity.BookListDto;

import java.util.Map;

public class RenameBookCallback implements RequestCallback<StudyReNameBookBean> {
    public final MyStudyBookRepository repository;
    public final MyStudyBookAct activity;
    public final String name;
    public final BookListDto bookInfo;
    public final ResultCallback callback;

    public RenameBookCallback(MyStudyBookRepository repository, MyStudyBookAct activity, String name, BookListDto bookInfo, ResultCallback callback) {
        this.repository = repository;
        this.activity = activity;
        this.name = name;
        this.bookInfo = bookInfo;
        this.callback = callback;
    }

    @Override
    public void onSuccess(StudyReNameBookBean data) {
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
        // The new name is sent as given, with no trim or empty check here.
        params.put("textbook_name", name);
        // Only the id is taken from bookInfo. Unlike DeleteBookCallback, this request sends no
        // textbook_type.
        params.put("textbook_id", bookInfo.getTextbookId());
    }
}
