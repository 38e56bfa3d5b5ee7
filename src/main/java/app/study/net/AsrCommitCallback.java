/*
 * Shapes the request that reports a speech-recognition result for one word during a study session,
 * and passes the score reply on. StudyIngRepository.commitWordScore creates it with the session
 * id, the word, the recognizer's candidate list and its result text. The lesson, textbook and
 * version ids come from the activity's launch intent, with 0 when absent.
 */
package app.study.net;

import com.welnonix.model_study.activity.StudyIngAct;
import com.welnonix.model_study.bean.StudyAsrCommitBean;
import com.welnonix.model_study.dto.WordsListDto;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.net.api.RequestCallback;

import java.util.Map;

public class AsrCommitCallback implements RequestCallback<StudyAsrCommitBean> {
    public final StudyIngRepository repository;
    public final StudyIngAct activity;
    public final String sid;
    public final WordsListDto dto;
    /**
     * Candidate strings from the recognizer. The array itself is put into the parameters, so how
     * it is serialized is left to the HTTP client.
     */
    public final String[] nbest;
    public final String seResult;
    public final ResultCallback callback;

    public AsrCommitCallback(StudyIngRepository repository, StudyIngAct activity, String sid, WordsListDto dto, String[] nbest, String seResult, ResultCallback callback) {
        this.repository = repository;
        this.activity = activity;
        this.sid = sid;
        this.dto = dto;
        this.nbest = nbest;
        this.seResult = seResult;
        this.callback = callback;
    }

    @Override
    public void onSuccess(StudyAsrCommitBean data) {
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
        params.put("sid", sid);
        // dto is read only when parameters are filled, not at construction, so it must be non-null
        // by then. Whatever word and id it holds at that moment are what get sent.
        params.put("word", dto.getWord());
        params.put("word_id", dto.getWord_id());
        params.put("nbest", nbest);
        params.put("se_result", seResult);
        params.put("lesson_type", activity.getIntent().getIntExtra("lesson_type", 0));
        params.put("textbook_id", activity.getIntent().getIntExtra("textbook_id", 0));
        params.put("version", activity.getIntent().getIntExtra("version", 0));
    }
}
