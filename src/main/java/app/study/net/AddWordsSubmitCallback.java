/*
 * Shapes the request that adds a prepared word list to a textbook and passes the server's reply
 * on. AddWordsRepository.submitWords builds the list from its map and passes it in. This class
 * attaches that list along with the textbook id, type and name read from the activity's launch
 * intent.
 */
package app.study.net;

import com.welnonix.model_study.activity.AddWordsCommitAct;
import com.welnonix.model_study.bean.SubmitWordsBean;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;

import java.util.ArrayList;
import java.util.Map;

public class AddWordsSubmitCallback implements RequestCallback<SubmitWordsBean> {
    public final AddWordsRepository repository;
    public final AddWordsCommitAct activity;
    /**
     * Raw ArrayList holding the StudyAddWordCommitWordInfo items built by submitWords. The same
     * reference is put as the wordlist parameter.
     */
    public final ArrayList wordList;
    public final ResultCallback callback;

    public AddWordsSubmitCallback(AddWordsRepository repository, AddWordsCommitAct activity, ArrayList wordList, ResultCallback callback) {
        this.repository = repository;
        this.activity = activity;
        this.wordList = wordList;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SubmitWordsBean data) {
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
        params.put("textbook_id", activity.getIntent().getIntExtra("textbook_id", 0));
        params.put("textbook_type", activity.getIntent().getIntExtra("textbook_type", 0));
        // getStringExtra returns null when the extra is absent, so textbook_name may be put as
        // null, while the int extras fall back to 0.
        params.put("textbook_name", activity.getIntent().getStringExtra("textbook_name"));
        params.put("wordlist", wordList);
    }
}
