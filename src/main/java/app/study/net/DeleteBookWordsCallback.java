/*
 * Shapes the request that removes selected words from a textbook and passes the reply on.
 * BookWordsRepository.deleteWords builds the word/id list and passes it in. The textbook id and
 * type come from the activity's launch intent.
 */
package app.study.net;

import com.welnonix.model_study.activity.BookWordsAct;
import com.welnonix.model_study.bean.StudyDeleteBean;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;

import java.util.List;
import java.util.Map;

public class DeleteBookWordsCallback implements RequestCallback<StudyDeleteBean> {
    public final BookWordsRepository repository;
    public final BookWordsAct activity;
    /**
     * Raw List of the StudyUpLoadFinishWordInfo entries built by deleteWords, attached as wordlist
     * by reference.
     */
    public final List wordList;
    public final ResultCallback callback;

    public DeleteBookWordsCallback(BookWordsRepository repository, BookWordsAct activity, List wordList, ResultCallback callback) {
        this.repository = repository;
        this.activity = activity;
        this.wordList = wordList;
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
        // Missing textbook extras are sent as 0 through getIntExtra's default, so the intent that
        // opened this screen decides which textbook the delete names.
        params.put("textbook_type", activity.getIntent().getIntExtra("textbook_type", 0));
        params.put("textbook_id", activity.getIntent().getIntExtra("textbook_id", 0));
        params.put("wordlist", wordList);
    }
}
