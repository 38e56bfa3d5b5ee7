/*
 * Shapes the request that tells the server a study session was paused or resumed.
 * StudyIngRepository.updatePauseState creates it for the textbook_pause post. The lesson, textbook
 * and version ids come from the activity's launch intent, with 0 when absent.
 */
package app.study.net;

import com.welnonix.model_study.activity.StudyIngAct;
import com.welnonix.model_study.bean.StudyUpLoadFinishWordInfo;

import app.config.store.ServerUrls;
import app.net.api.RequestCallback;

import java.util.Map;

public class PauseStateCallback implements RequestCallback<StudyUpLoadFinishWordInfo> {
    public final StudyIngRepository repository;
    public final StudyIngAct activity;
    public final boolean pause;

    public PauseStateCallback(StudyIngRepository repository, StudyIngAct activity, boolean pause) {
        this.repository = repository;
        this.activity = activity;
        this.pause = pause;
    }

    /**
     * No ResultCallback is held, so the reply stops here and reaches no caller.
     */
    @Override
    public void onSuccess(StudyUpLoadFinishWordInfo data) {
    }

    @Override
    public void onError(Throwable t) {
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
        // These three ids are read the same way as in the score and quit requests, so all session
        // requests name the same lesson.
        params.put("lesson_type", activity.getIntent().getIntExtra("lesson_type", 0));
        params.put("textbook_id", activity.getIntent().getIntExtra("textbook_id", 0));
        params.put("version", activity.getIntent().getIntExtra("version", 0));
        // 1 = paused, 2 = started
        params.put("mark", pause ? 1 : 2);
    }
}
