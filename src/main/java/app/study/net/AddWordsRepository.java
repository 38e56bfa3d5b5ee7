/*
 * Sends the two requests of the add-words flow: a check of the typed words, then a submit of the
 * chosen words with their ids. Each method takes the shared client from HttpConfigManager and
 * points it at ServerUrls.baseUrl. It then posts to a named endpoint with a per-request callback
 * that fills the parameters and passes the typed result back.
 */
package app.study.net;

import com.welnonix.model_study.activity.AddWordsCommitAct;
import com.welnonix.model_study.bean.StudyAddWordCommitWordInfo;
import com.welnonix.model_study.bean.SubmitWordsBean;
import com.welnonix.model_study.bean.WordsQueryBean;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.network.http.HttpConfigManager;
import app.http.HttpHelper2;
import app.study.api.BaseWordView;
import study.entity.AddWordsDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddWordsRepository implements BaseWordView {

    public void checkWords(AddWordsCommitAct activity, ResultCallback<WordsQueryBean> callback) {
        HttpHelper2 http = HttpConfigManager.getInstance().getClient();
        http.withUrl(ServerUrls.baseUrl);
        AddWordsQueryCallback addWordsQueryCallback = new AddWordsQueryCallback(this, activity, callback);
        http.postWithLifecycle(activity, WordsQueryBean.class, "textbook_chk_word", addWordsQueryCallback);
    }

    /**
     * Only the map's values are sent and the Integer keys are dropped. HashMap iteration order is
     * unspecified, so the word list order need not follow the keys.
     */
    public void submitWords(HashMap<Integer, AddWordsDto> hashMap, AddWordsCommitAct activity, ResultCallback<SubmitWordsBean> callback) {
        final ArrayList<StudyAddWordCommitWordInfo> wordList = new ArrayList<>();
        for (Map.Entry<Integer, AddWordsDto> map : hashMap.entrySet()) {
            StudyAddWordCommitWordInfo commitWordInfo = new StudyAddWordCommitWordInfo();
            commitWordInfo.setWord(map.getValue().getWords());
            // Each entry carries both the word text and its id from the same AddWordsDto.
            commitWordInfo.setWord_id(map.getValue().getWordId());
            wordList.add(commitWordInfo);
        }
        HttpHelper2 http = HttpConfigManager.getInstance().getClient();
        http.withUrl(ServerUrls.baseUrl);
        AddWordsSubmitCallback addWordsSubmitCallback = new AddWordsSubmitCallback(this, activity, wordList, callback);
        http.postWithLifecycle(activity, SubmitWordsBean.class, "textbook_add_word", addWordsSubmitCallback);
    }
}
