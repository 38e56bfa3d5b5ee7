/*
 * Shapes the request that ends a study session and reports the words reached, then passes the
 * reply on. StudyIngRepository.quitWords cuts the session list down to the current position and
 * passes it in. The lesson, textbook and version ids come from the activity's launch intent.
 */
package app.study.net;

import com.welnonix.model_study.activity.StudyIngAct;
import com.welnonix.model_study.bean.StudyUpLoadFinishWordInfo;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;

import java.util.List;
import java.util.Map;

public class WordsQuitCallback implements RequestCallback<StudyUpLoadFinishWordInfo> {
    public final StudyIngRepository repository;
    public final StudyIngAct activity;
    /**
     * Raw List of the StudyUpLoadFinishWordInfo entries built by quitWords, holding the words from
     * index 0 through the quit position.
     */
    public final List wordList;
    public final ResultCallback callback;

    public WordsQuitCallback(StudyIngRepository repository, StudyIngAct activity, List wordList, ResultCallback callback) {
        this.repository = repository;
        this.activity = activity;
        this.wordList = wordList;
        this.callback = callback;
    }

    @Override
    public void onSuccess(StudyUpLoadFinishWordInfo data) {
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
        params.put("lesson_type", activity.getIntent().getIntExtra("lesson_type", 0));
        params.put("textbook_id", activity.getIntent().getIntExtra("textbook_id", 0));
        params.put("version", activity.getIntent().getIntExtra("version", 0));
        // The list is attached by reference. When no word was reached, an empty list is still
        // sent.
        params.put("wordlist", wordList);
    }
}
