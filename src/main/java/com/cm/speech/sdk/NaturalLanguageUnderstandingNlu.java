/*
 * Holds one language-understanding answer (domain, intent, slots, answer text, audio url, nluText)
 * and can build itself from a raw result string. The parsing constructor reads the outer JSON,
 * takes its "asr_content" object, then parses that object's "resource" string as a second JSON
 * document and copies selected keys into the fields. sid and token are never filled by parsing and
 * can only be set through their setters. The no-arg constructor plus setters is the other way to
 * fill the same fields.
 */
package com.cm.speech.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.cm.speech.ashmem.log.CLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NaturalLanguageUnderstandingNlu {
    /**
     * 领域
     */
    public String domain;
    /**
     * 意图
     */
    public String intent;

    /**
     * 返回的sid
     */
    public String sid;
    /**
     * 语义槽
     */
    public String slots;
    /**
     * 回答文本
     */
    public String text;

    /**
     * Only ever set through setToken; the parsing constructor leaves it null.
     */
    public String token;
    /**
     * 语义文本（nluText）
     */
    public String tts;
    /**
     * 回答音频地址
     */
    public String url;
    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public NaturalLanguageUnderstandingNlu() {
    }

    public String getDomain() {
        return domain;
    }

    public String getIntent() {
        return intent;
    }

    public String getSid() {
        return sid;
    }

    public String getSlots() {
        return slots;
    }

    public String getText() {
        return text;
    }

    public String getToken() {
        return token;
    }

    public String getTts() {
        return tts;
    }

    public String getUrl() {
        return url;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSlots(String slots) {
        this.slots = slots;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTts(String tts) {
        this.tts = tts;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "NaturalLanguageUnderstandingNlu{" +
                "domain='" + domain + '\'' +
                ", intent='" + intent + '\'' +
                ", sid='" + sid + '\'' +
                ", slots='" + slots + '\'' +
                ", text='" + text + '\'' +
                ", token='" + token + '\'' +
                ", tts='" + tts + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    /**
     * A null resultStr leaves all fields null, and a missing "asr_content" object does the same;
     * text that is not valid JSON at either level throws JSONException to the caller.
     */
    public NaturalLanguageUnderstandingNlu(String resultStr) throws JSONException {
        Log.d("nluResult",String.valueOf(resultStr));
        if(resultStr!=null){
            JSONObject resourceBean = new JSONObject(resultStr);
            // optJSONObject returns null when the key is absent or not an object, which skips all
            // parsing below.
            JSONObject poolResult = resourceBean.optJSONObject("asr_content");
            if(poolResult!= null){
                // optString yields an empty string when "resource" is missing, and parsing an
                // empty string as a JSONObject throws JSONException, so "asr_content" without
                // "resource" fails the whole constructor.
                String resourceStr = poolResult.optString("resource");
                CLog.d("cmcm","resourceStr的值为：" + resourceStr);
                JSONObject json = new JSONObject(resourceStr);
                JSONObject answer = json.optJSONObject("answer");
                if(answer!=null){
                    String answerStr = answer.optString("audio");
                    // The audio address is kept only when non-empty, so url stays null when the
                    // answer has no audio.
                    if(!TextUtils.isEmpty(answerStr)){
                        url = answerStr;
                    }
                    String answerTextStr = answer.optString("text");
                    // optString returns an empty string rather than null for a missing key, so
                    // text, domain, intent, slots and tts become "" when their keys are absent,
                    // while url stays null.
                    if(answerTextStr!=null){
                        text = answerTextStr;
                    }
                }
                String domainStr = json.optString("domain");
                if(domainStr!=null){
                    domain = domainStr;
                }
                String intentStr = json.optString("intent");
                if(intentStr!=null){
                    intent = intentStr;
                }
                // Slots are kept as a string; optString turns a nested JSON object into its JSON
                // text, so callers must parse it again to read individual slots.
                String slotsStr = json.optString("slots");
                if(slotsStr!=null){
                    slots = slotsStr;
                }
                // The "nluText" value is stored in the tts field, not in text, which holds the
                // answer's "text".
                String nluTextStr = json.optString("nluText");
                if(nluTextStr!=null){
                    tts = nluTextStr;
                }
            }
        }
    }
}
