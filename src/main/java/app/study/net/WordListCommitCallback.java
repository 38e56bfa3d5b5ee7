/*
 * Request callback for submitting a word list to "textbook_submit". It captures the lesson and
 * textbook identifiers and the WordInfoBean list that StudyRemote.commitWordList built. It sends
 * them along with device and user values read from the activity. The server's
 * StudyWordListCommitBean, or any error, is passed straight to the caller's ResultCallback.
 */
package app.study.net;

import com.welnonix.model_study.activity.StudyWordsListAct;
import com.welnonix.model_study.bean.StudyWordListCommitBean;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;

import java.util.ArrayList;
import java.util.Map;

public class WordListCommitCallback implements RequestCallback<StudyWordListCommitBean> {
    public final StudyRemote repo;
    public final StudyWordsListAct activity;
    public final int lessonType;
    public final int textbookId;
    public final int version;
    public final int textbookType;
    /**
     * A raw list of WordInfoBean entries holding only word and word_id. It is stored as given and
     * sent as the "wordlist" parameter.
     */
    public final ArrayList wordList;
    public final ResultCallback callback;

    public WordListCommitCallback(StudyRemote repo, StudyWordsListAct activity, int lessonType, int textbookId, int version, int textbookType, ArrayList wordList, ResultCallback callback) {
        this.repo = repo;
        this.activity = activity;
        this.lessonType = lessonType;
        this.textbookId = textbookId;
        this.version = version;
        this.textbookType = textbookType;
        this.wordList = wordList;
        this.callback = callback;
    }


    @Override
    public void fillHeaders(Map<String, String> headers) {
    }

    /**
     * The device serial, token and user id are read from the activity's stored values when
     * parameters are filled, not at construction. A missing key is sent as an empty string rather
     * than left out. The four ints are sent as the numbers passed in.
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
        params.put("wordlist", wordList);
    }

    @Override
    public void onSuccess(StudyWordListCommitBean data) {
        callback.onSuccess(data);
    }

    @Override
    public void onError(Throwable e) {
        callback.onFailed(e);
    }

}
