package app.asr;

import android.os.Bundle;
import android.text.TextUtils;

import com.cm.speech.sdk.NaturalLanguageUnderstanding;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a result bundle's "origin_result" (the server reply: asr_param, asr_content.nbest,
 * mt_result, se_result) into a NaturalLanguageUnderstanding; null when there is none.
 */
public class ResultParser2 {

    public static NaturalLanguageUnderstanding parseNluResult(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String origin = bundle.getString("origin_result");
        if (TextUtils.isEmpty(origin)) {
            return null;
        }
        try {
            JSONObject reply = new JSONObject(origin);
            JSONObject param = reply.optJSONObject("asr_param");
            if (param == null) {
                return null;
            }
            NaturalLanguageUnderstanding nlu = new NaturalLanguageUnderstanding();
            nlu.setSid(param.optString("sid"));
            nlu.setStatus(param.optInt("status"));
            nlu.setPkgTpye(param.optString("pkg_type"));
            nlu.setCode(param.optInt("err_no"));
            nlu.setEnd(param.optInt("end_flag") == 1);
            JSONObject content = reply.optJSONObject("asr_content");
            JSONArray nbest = content == null ? null : content.optJSONArray("nbest");
            String[] texts = new String[nbest == null ? 0 : nbest.length()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = nbest.optString(i);
            }
            nlu.setNbest(texts);
            nlu.setText(texts.length > 0 ? texts[0] : "");
            String mt = reply.optString("mt_result");
            nlu.setMtResult(TextUtils.isEmpty(mt) ? new JSONObject() : new JSONObject(mt));
            nlu.setSeResult(reply.optString("se_result"));
            return nlu;
        } catch (Exception e) {
            return null;
        }
    }
}
