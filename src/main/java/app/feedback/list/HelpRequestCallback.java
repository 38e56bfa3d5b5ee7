/*
 * Adds the platform and locale to the help list request, then forwards the parsed HelpBean or the
 * error to the given ResultCallback.
 */
package app.feedback.list;

import com.dordeza.model_feedback.activity.QuestionAct;
import com.dordeza.model_feedback.bean.HelpBean;

import app.callback2.ResultCallback;
import app.language.LocaleUtils;
import app.net.api.RequestCallback;

import java.util.Locale;
import java.util.Map;

public class HelpRequestCallback implements RequestCallback<HelpBean> {

    public final QuestionAct activity;
    public final ResultCallback callback;

    public HelpRequestCallback(QuestionAct activity, ResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(HelpBean item) {
        callback.onSuccess(item);
    }

    @Override
    public void fillHeaders(Map<String, String> params) {

    }

    @Override
    public void fillParams(Map<String, Object> params) {
        params.put("phone", "android");
        Locale locale = LocaleUtils.getLocale(activity);
        // Sends language and country lowercased and joined by a dash, so zh_CN becomes "zh-cn". A
        // locale with no country yields a trailing dash, such as "en-".
        params.put("lang", locale.getLanguage().toLowerCase() + "-" + locale.getCountry().toLowerCase());
    }

    @Override
    public void onError(Throwable e) {
        callback.onFailed(e);
    }
}
