/*
 * Sends the four book-management requests of the my-books screen: list, rename, delete and add.
 * Each method takes the shared client from HttpConfigManager and points it at ServerUrls.baseUrl.
 * It builds a callback that carries its arguments into the request parameters, then posts to a
 * fixed endpoint name with the expected response bean class. Results come back only through the
 * ResultCallback passed in, and nothing is returned or stored here.
 */
package app.study.net;

import com.welnonix.model_study.activity.MyStudyBookAct;
import com.welnonix.model_study.bean.StudyBookListBean;
import com.welnonix.model_study.bean.StudyCommitBookNameBean;
import com.welnonix.model_study.bean.StudyDeleteBean;
import com.welnonix.model_study.bean.StudyReNameBookBean;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.network.http.HttpConfigManager;
import app.http.HttpHelper2;
import app.study.api.StudyBaseView;
import study.entity.BookListDto;

public class MyStudyBookRepository implements StudyBaseView {

    public void fetchBookList(MyStudyBookAct activity, ResultCallback<StudyBookListBean> callback) {
        HttpHelper2 http = HttpConfigManager.getInstance().getClient();
        http.withUrl(ServerUrls.baseUrl);
        BookListCallback bookListCallback = new BookListCallback(this, activity, callback);
        // The bean class matches the callback's type parameter, and the string names the endpoint.
        http.postWithLifecycle(activity, StudyBookListBean.class, "mybook_list", bookListCallback);
    }

    public void renameBook(MyStudyBookAct activity, BookListDto bookInfo, String name, ResultCallback<StudyReNameBookBean> callback) {
        HttpHelper2 http = HttpConfigManager.getInstance().getClient();
        http.withUrl(ServerUrls.baseUrl);
        // RenameBookCallback takes name before bookInfo, the reverse of this method's parameter
        // order.
        RenameBookCallback reNameBook = new RenameBookCallback(this, activity, name, bookInfo, callback);
        http.postWithLifecycle(activity, StudyReNameBookBean.class, "mybook_update", reNameBook);
    }

    public void deleteBook(MyStudyBookAct activity, BookListDto bookInfo, ResultCallback<StudyDeleteBean> callback) {
        HttpHelper2 http = HttpConfigManager.getInstance().getClient();
        http.withUrl(ServerUrls.baseUrl);
        DeleteBookCallback deleteBookCallback = new DeleteBookCallback(this, activity, bookInfo, callback);
        http.postWithLifecycle(activity, StudyDeleteBean.class, "mybook_delete", deleteBookCallback);
    }

    public void addBook(MyStudyBookAct activity, String name, ResultCallback<StudyCommitBookNameBean> callback) {
        HttpHelper2 http = HttpConfigManager.getInstance().getClient();
        http.withUrl(ServerUrls.baseUrl);
        AddBookCallback addBookCallback = new AddBookCallback(this, activity, name, callback);
        // The name is forwarded unchanged, so any validation must happen before this call.
        http.postWithLifecycle(activity, StudyCommitBookNameBean.class, "mybook_add", addBookCallback);
    }

}
