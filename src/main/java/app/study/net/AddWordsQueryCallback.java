/*
 * Shapes the request that checks a batch of typed words against a textbook before they are added,
 * and passes the reply to the caller. AddWordsRepository.checkWords creates it for the
 * textbook_chk_word post. Textbook id, type and the raw word text are all read from the activity's
 * launch intent. The id and type fall back to 0 when absent, but the word text must be present
 * because it is split here.
 */
package app.study.net;

import com.welnonix.model_study.activity.AddWordsCommitAct;
import com.welnonix.model_study.bean.StudyAddWordCommitWordInfo;
import com.welnonix.model_study.bean.WordsQueryBean;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.ble.log.SparkLog;
import app.net.api.RequestCallback;

import java.util.ArrayList;
import java.util.Map;

public class AddWordsQueryCallback implements RequestCallback<WordsQueryBean> {
    public final AddWordsRepository repository;
    public final AddWordsCommitAct activity;
    public final ResultCallback callback;

    public AddWordsQueryCallback(AddWordsRepository repository, AddWordsCommitAct activity, ResultCallback callback) {
        this.repository = repository;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(WordsQueryBean data) {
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
        // getIntExtra yields 0 when an extra is absent, so a missing id or type is sent as 0.
        params.put("textbook_id", activity.getIntent().getIntExtra("textbook_id", 0));
        params.put("textbook_type", activity.getIntent().getIntExtra("textbook_type", 0));
        String words = activity.getIntent().getStringExtra("words");
        SparkLog.warn("单词列表 获取单词 words %s", words);
        // one word per line
        ArrayList<StudyAddWordCommitWordInfo> wordlist = new ArrayList<>();
        // Example: "cat\n dog \n" splits into "cat" and " dog ", because String.split drops
        // trailing empty strings, and these trim to "cat" and "dog". A blank line in the middle
        // still yields an empty word, and trim also strips a trailing \r.
        String[] s = words.split("\n");
        for (int i = 0; i < s.length; i++) {
            StudyAddWordCommitWordInfo infoBean = new StudyAddWordCommitWordInfo();
            infoBean.setWord(s[i].trim());
            wordlist.add(infoBean);
        }
        params.put("wordlist", wordlist);
    }
}
