/*
 * Sends the requests of the book-words screen: fetching a textbook's words and deleting a
 * selection of them. Both methods take the shared client from HttpConfigManager and set
 * ServerUrls.baseUrl. They then post with a per-request callback that supplies the parameters and
 * relays the typed result.
 */
package app.study.net;

import com.welnonix.model_study.activity.BookWordsAct;
import com.welnonix.model_study.bean.StudyBookWordBean;
import com.welnonix.model_study.bean.StudyDeleteBean;
import com.welnonix.model_study.bean.StudyUpLoadFinishWordInfo;

import app.callback2.ResultCallback;
import app.network.http.HttpConfigManager;
import app.http.HttpHelper2;
import app.config.store.ServerUrls;
import app.study.api.BaseDialogView;
import study.entity.BookWordDto;

import java.util.ArrayList;
import java.util.List;

public class BookWordsRepository implements BaseDialogView {


    public void fetchBookWords(BookWordsAct activity, ResultCallback<StudyBookWordBean> callback) {
        HttpHelper2 http = HttpConfigManager.getInstance().getClient();
        http.withUrl(ServerUrls.baseUrl);
        BookWordsCallback bookWordsCallback = new BookWordsCallback(this, activity, callback);
        http.postWithLifecycle(activity, StudyBookWordBean.class, "bookword", bookWordsCallback);
    }

    /**
     * Each BookWordDto becomes a word/id pair, in list order. An empty selection still sends a
     * request, with an empty wordlist.
     */
    public void deleteWords(BookWordsAct activity, ArrayList<BookWordDto> arrayList, ResultCallback<StudyDeleteBean> callback) {
        final List<StudyUpLoadFinishWordInfo> wordList = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            // StudyUpLoadFinishWordInfo serves here as the word-and-id carrier for the delete
            // request.
            StudyUpLoadFinishWordInfo infoBean = new StudyUpLoadFinishWordInfo();
            infoBean.setWord(arrayList.get(i).getWord());
            infoBean.setWord_id(arrayList.get(i).getWordId());
            wordList.add(infoBean);
        }
        HttpHelper2 http = HttpConfigManager.getInstance().getClient();
        http.withUrl(ServerUrls.baseUrl);
        DeleteBookWordsCallback deleteBookWordsCallback = new DeleteBookWordsCallback(this, activity, wordList, callback);
        http.postWithLifecycle(activity, StudyDeleteBean.class, "mybook_del_word", deleteBookWordsCallback);
    }


}
