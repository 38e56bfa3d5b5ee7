/*
 * Sends the requests of a running study session: scoring a spoken word, quitting with the words
 * reached so far, and reporting a pause or resume. It also builds the report page address. The
 * three posts take the shared client from HttpConfigManager, set ServerUrls.baseUrl and hand over
 * a per-request callback that fills the parameters. buildParamsUrl instead builds an address
 * locally: an anonymous ParamFiller fills a map, buildUrl appends that map as a query string, and
 * encodeValue URL-encodes each value.
 */
package app.study.net;

import com.welnonix.model_study.activity.StudyIngAct;
import com.welnonix.model_study.bean.StudyAsrCommitBean;
import com.welnonix.model_study.bean.StudyUpLoadFinishWordInfo;
import com.welnonix.model_study.dto.WordsListDto;

import app.callback2.ResultCallback;
import app.config.store.ServerUrls;
import app.network.http.HttpConfigManager;
import app.http.HttpHelper2;
import app.logging.Logger2;
import app.study.api.ListBaseView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyIngRepository implements ListBaseView {

    /**
     * The arguments go into AsrCommitCallback unchanged, but its constructor takes sid, dto, nbest
     * and se_result in a different order from this method's parameters.
     */
    public void commitWordScore(String se_result, String[] nbest, String sid,
                                WordsListDto wordsDto, StudyIngAct activity,
                                ResultCallback<StudyAsrCommitBean> callback) {
        HttpHelper2 http = HttpConfigManager.getInstance().getClient();
        http.withUrl(ServerUrls.baseUrl);
        AsrCommitCallback asrCommitCallback = new AsrCommitCallback(this, activity, sid, wordsDto, nbest, se_result, callback);
        http.postWithLifecycle(activity, StudyAsrCommitBean.class, "textbook_word_score", asrCommitCallback);
    }

    /**
     * Sends the words at indices 0 through pos. Example: with five words, pos 2 gives indices 0, 1
     * and 2, and pos 4 or more sends all five. A negative pos sends an empty list but still posts.
     */
    public void quitWords(StudyIngAct activity, ArrayList<WordsListDto> arrayList, int pos,
                          ResultCallback<StudyUpLoadFinishWordInfo> callback) {
        // only the words up to and including pos
        final List<StudyUpLoadFinishWordInfo> wordList = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            // The loop visits every index, and this condition keeps only the indices not past pos.
            if (pos >= i) {
                StudyUpLoadFinishWordInfo infoBean = new StudyUpLoadFinishWordInfo();
                infoBean.setWord(arrayList.get(i).getWord());
                infoBean.setWord_id(arrayList.get(i).getWord_id());
                wordList.add(infoBean);
            }
        }
        HttpHelper2 http = HttpConfigManager.getInstance().getClient();
        http.withUrl(ServerUrls.baseUrl);
        WordsQuitCallback wordsQuitCallback = new WordsQuitCallback(this, activity, wordList, callback);
        http.postWithLifecycle(activity, StudyUpLoadFinishWordInfo.class, "textbook_quit", wordsQuitCallback);
    }


    /**
     * The query carries the same session identity as the posts: app key, device serial, token,
     * user id, and the lesson, textbook and version ids from the launch intent.
     */
    public String buildParamsUrl(StudyIngAct activity) {
        return buildUrl(ServerUrls.lessonReportUrl, new ParamFiller() {
            @Override
            public void fill(HashMap<String, Object> map) {
                map.put("appId", ServerUrls.appKeyPrimary);
                map.put("sn", activity.getValueOrDefault("devSn", ""));
                map.put("at", activity.getValueOrDefault("User_Token", ""));
                map.put("id", activity.getValueOrDefault("User_Id", ""));
                map.put("lesson_type", activity.getIntent().getIntExtra("lesson_type", 0));
                map.put("textbook_id", activity.getIntent().getIntExtra("textbook_id", 0));
                map.put("version", activity.getIntent().getIntExtra("version", 0));
            }
        });
    }


    public void updatePauseState(StudyIngAct activity, boolean pause) {
        // Logged at error level for both states. The message names whether the session paused or
        // started.
        Logger2.logError("🐷 通知服务端脚本状态 %s", pause ? "暂停" : "开始");
        HttpHelper2 http = HttpConfigManager.getInstance().getClient();
        http.withUrl(ServerUrls.baseUrl);
        PauseStateCallback pauseStateCallback = new PauseStateCallback(this, activity, pause);
        // PauseStateCallback holds no ResultCallback, so this method gives no result back to its
        // caller.
        http.postWithLifecycle(activity, StudyUpLoadFinishWordInfo.class, "textbook_pause", pauseStateCallback);
    }

    /**
     * Example: a base of B with {a=1} becomes B?a=1, and an empty map returns B unchanged with no
     * "?". A "?" is appended whatever B already holds, so the base should carry no query of its
     * own.
     */
    public final String buildUrl(String baseUrl, ParamFiller filler) {
        HashMap<String, Object> map = new HashMap<>();
        filler.fill(map);
        if (map.size() > 0) {
            String parameters = toQueryString(map);
            if (parameters.trim().length() >= 1) {
                baseUrl = baseUrl + "?" + parameters;
            }
        }
        return baseUrl;
    }

    /**
     * Joins entries as key=value with "&". Example: {a=1, b=2} gives "a=1&b=2", in whatever order
     * the map iterates, because nothing here sorts the keys. Values are URL-encoded from their
     * string form, so null becomes "null".
     */
    public final String toQueryString(Map<String, Object> sortedParams) {
        StringBuilder query = new StringBuilder();
        if (sortedParams.isEmpty()) {
            return "";
        } else {
            // Only values pass through encodeValue. Keys are appended as they are.
            for (String key : sortedParams.keySet()) {
                String value = encodeValue(sortedParams.get(key));
                if (query.length() < 1) {
                    query.append(key).append("=").append(value);
                } else {
                    query.append("&").append(key).append("=").append(value);
                }
            }
            return query.toString();
        }
    }

    /**
     * Example: "a b&c" encodes to "a+b%26c". UTF-8 is a charset every Java platform must support,
     * so the catch branch, which returns the text unencoded, is not expected to run.
     */
    private static String encodeValue(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Lets buildParamsUrl supply its entries to buildUrl. fill receives a fresh, empty map on each
     * buildUrl call.
     */
    private interface ParamFiller {
        void fill(HashMap<String, Object> map);
    }
}
