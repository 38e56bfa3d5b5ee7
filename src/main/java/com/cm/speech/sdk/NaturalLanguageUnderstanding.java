/*
 * A plain mutable holder for one speech result: recognized text, a final-result flag, domain,
 * intent, slots, skill data, an extra JSON payload, error code, sid, a raw result string,
 * candidate texts, status, package type and TTS parameters. Every field is public and also has a
 * getter and setter that read and write that same field, so both routes share one state with no
 * validation, copying or defaults beyond Java's zero values. toString renders all fields on
 * separate lines for logging.
 */
package com.cm.speech.sdk;

import org.json.JSONObject;

import java.util.Arrays;

public class NaturalLanguageUnderstanding {

    /**
     * 识别后的文本
     */
    public String text;
    /**
     * 是否最终识别结果
     */
    public boolean isEnd;

    /**
     * 领域
     */
    public String domain;

    /**
     * 意图
     */
    public String intent;

    /**
     * 语义槽
     */
    public JSONObject slots;

    /**
     * 技能数据
     */
    public JSONObject skillData;

    /**
     * Held as a JSONObject like slots and skillData; no code here parses, checks or derives it, so
     * it is whatever the producer assigns.
     */
    public JSONObject mtResult;

    /**
     * 错误码
     */
    public int code;

    /**
     * 返回的sid
     */
    public String sid;

    /**
     * se返回的result
     */
    public String seResult;

    /**
     * 候选结果
     */
    public String[] nbest;

    /**
     * 状态
     */
    public int status;

    /**
     * 包类型
     */
    public String pkgTpye;

    /**
     * Tts接口参数
     */
    public String ttsParam;

    public JSONObject getMtResult() {
        return mtResult;
    }

    public void setMtResult(JSONObject mtResult) {
        this.mtResult = mtResult;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * The field and this getter share the name isEnd; setEnd is the matching setter, so the
     * property reads as "end" rather than "isEnd" to bean-style tools.
     */
    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public String getDomain() {
        return domain;
    }

    public String getIntent() {
        return intent;
    }

    public JSONObject getSlots() {
        return slots;
    }

    public JSONObject getSkillData() {
        return skillData;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setSlots(JSONObject slots) {
        this.slots = slots;
    }

    public void setSkillData(JSONObject skillData) {
        this.skillData = skillData;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSeResult() {
        return seResult;
    }

    public void setSeResult(String seResult) {
        this.seResult = seResult;
    }

    /**
     * Returns the stored array reference itself, so a caller that changes an element changes this
     * object's candidates too.
     */
    public String[] getNbest() {
        return nbest;
    }

    /**
     * Stores the caller's array reference without copying; later changes to that array show up
     * here and in toString.
     */
    public void setNbest(String[] nbest) {
        this.nbest = nbest;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPkgTpye() {
        return pkgTpye;
    }

    public void setPkgTpye(String pkgTpye) {
        this.pkgTpye = pkgTpye;
    }

    public String getTtsParam() {
        return ttsParam;
    }

    public void setTtsParam(String ttsParam) {
        this.ttsParam = ttsParam;
    }

    @Override
    public String toString() {
        // Null JSON or string fields print as "null", and Arrays.toString prints "null" for a null
        // nbest, so toString works on a freshly constructed object. For example, nbest {"a","b"}
        // prints as '[a, b]'.
        return "NaturalLanguageUnderstanding{" +
                "\n     text='" + text + '\'' +
                ",\n   domain='" + domain + '\'' +
                ",\n   intent='" + intent + '\'' +
                ",\n   slots=" + slots +
                ",\n   skillData=" + skillData +
                ",\n   mtResult=" + mtResult +
                ",\n   code=" + code +
                ",\n   isEnd=" + isEnd +
                ",\n   sid='" + sid + '\'' +
                ",\n   seResult='" + seResult + '\'' +
                ",\n   nbest='" + Arrays.toString(nbest) + "'" +
                "\n,\n   status='" + status + "'" +
                "\n,\n   pkgTpye='" + pkgTpye + "'" +
                "\n,\n   ttsParam='" + ttsParam + "'" +
                "\n}";
    }

}
