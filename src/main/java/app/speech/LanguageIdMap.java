package app.speech;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cm.speech.sdk.beans.BaseConfigBean;
import com.cm.speech.sdk.beans.TTSEntity;
import com.cm.speech.sdk.beans.TenantInfoBean;

/**
 * Numeric ids of the recognition languages (1 zh, 2 en, 3 ko, 4 ja, 5 th, 6 es; 0 unknown) and
 * the routing of a session to a gateway and translation engine.
 */
public class LanguageIdMap {
    public static final String[] CODES = {"", "zh", "en", "ko", "ja", "th", "es"};
    public static volatile LanguageIdMap instance;

    /** Id of the language of the current offline session. */
    public volatile int language;

    public static LanguageIdMap getInstance() {
        if (instance == null) {
            synchronized (LanguageIdMap.class) {
                if (instance == null) {
                    instance = new LanguageIdMap();
                }
            }
        }
        return instance;
    }

    /** Id of a code such as "zh", "en-us" or "jp"; 0 when unknown. */
    public int getId(String code) {
        if (TextUtils.isEmpty(code)) {
            return 0;
        }
        String head = code.toLowerCase().split("[-_]")[0];
        if ("jp".equals(head)) {
            head = "ja";
        }
        for (int i = 1; i < CODES.length; i++) {
            if (CODES[i].equals(head)) {
                return i;
            }
        }
        return 0;
    }

    public int getLangId(String code) {
        return getId(code);
    }

    /** Code of an id, "" when unknown. */
    public String getLangCode(int id) {
        return id > 0 && id < CODES.length ? CODES[id] : "";
    }

    public void setLanguage(int id) {
        this.language = id;
    }

    public int getLanguage() {
        return language;
    }

    /**
     * Routing for one session. Word recognition (10001) always goes to the "orion" WebSocket
     * gateway. Translation uses the config's "tenant" section for the region (falling back to its
     * "default" entry): gateway, mt, a_asr, b_asr, ld; without one it takes the WebSocket gateway
     * when orion_param has one, else the TCP gateway. The voices of both languages go into
     * ttsParam, keyed by language.
     */
    public TenantInfoBean buildTenantInfo(int serverType, BaseConfigBean config, String language1, TTSEntity tts1,
                                          String language2, TTSEntity tts2, boolean bilingual, String region) {
        TenantInfoBean info = new TenantInfoBean();
        JSONObject result = config == null || config.getResult() == null ? new JSONObject() : config.getResult();
        if (serverType == 10001) {
            info.setGateway("orion");
        } else {
            JSONObject tenants = result.getJSONObject("tenant");
            JSONObject routing = null;
            if (tenants != null) {
                routing = tenants.getJSONObject(region);
                if (routing == null) {
                    routing = tenants.getJSONObject("default");
                }
            }
            if (routing != null) {
                if (routing.getString("gateway") != null) info.setGateway(routing.getString("gateway"));
                if (routing.getString("mt") != null) info.setMt(routing.getString("mt"));
                if (routing.getString("a_asr") != null) info.setA_asr(routing.getString("a_asr"));
                if (routing.getString("b_asr") != null) info.setB_asr(routing.getString("b_asr"));
                if (routing.getString("ld") != null) info.setLd(routing.getString("ld"));
            } else {
                JSONObject orion = result.getJSONObject("orion_param");
                info.setGateway(orion != null && orion.getJSONObject("wss") != null ? "orion" : "cmcm");
            }
        }
        JSONObject ttsParam = new JSONObject();
        putVoice(ttsParam, language1, tts1);
        putVoice(ttsParam, language2, tts2);
        info.setTtsParam(ttsParam.isEmpty() ? "" : ttsParam.toJSONString());
        info.setMtParam("");
        return info;
    }

    public void putVoice(JSONObject ttsParam, String language, TTSEntity tts) {
        if (tts == null || TextUtils.isEmpty(language)) {
            return;
        }
        JSONObject voice = new JSONObject();
        voice.put("platform", tts.getPlatform());
        voice.put("gender", tts.getGender());
        voice.put("name", tts.getName());
        voice.put("format", tts.getFormat());
        ttsParam.put(language.toLowerCase(), voice);
    }
}
