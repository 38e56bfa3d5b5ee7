/*
 * Holds nine string settings, each preset to a non-null default, so a getter on a fresh instance
 * never returns null unless a setter or direct write stores one.
 */
package com.cm.speech.sdk.beans;

public class TenantInfoBean {
    /**
     * a_asr and b_asr are separate fields with the same starting value, so changing one leaves the
     * other as it was.
     */
    public String a_asr = "google";
    public String b_asr = "google";
    public String tts = "ms";
    public String mt = "google";
    public String ld = "google";
    public String gateway = "cmcm";
    public String requstNum = "mtrans";
    /**
     * ttsParam and mtParam start as empty strings rather than null, so string methods can be
     * called on them right away.
     */
    public String ttsParam = "";
    public String mtParam = "";

    public String getA_asr() {
        return a_asr;
    }

    public String getB_asr() {
        return b_asr;
    }

    public String getGateway() {
        return gateway;
    }

    public String getLd() {
        return ld;
    }

    public String getMt() {
        return mt;
    }

    public String getMtParam() {
        return mtParam;
    }

    public String getRequstNum() {
        return requstNum;
    }

    public String getTts() {
        return tts;
    }

    public String getTtsParam() {
        return ttsParam;
    }

    public void setA_asr(String a_asr) {
        this.a_asr = a_asr;
    }

    public void setB_asr(String b_asr) {
        this.b_asr = b_asr;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setLd(String ld) {
        this.ld = ld;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public void setMtParam(String mtParam) {
        this.mtParam = mtParam;
    }

    /**
     * Like every setter here, it accepts any value including null and replaces the default
     * outright.
     */
    public void setRequstNum(String requstNum) {
        this.requstNum = requstNum;
    }

    public void setTts(String tts) {
        this.tts = tts;
    }

    public void setTtsParam(String ttsParam) {
        this.ttsParam = ttsParam;
    }


}
