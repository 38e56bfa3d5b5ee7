/*
 * Models one speech result as ResultParser builds it and as fastjson reads and writes it. It has
 * an asr_content part holding AsrText in a list, an asr_param part with codes, sid, status and
 * flags, a tts_param part with the audio body and its own error code, a voiceprint part, and
 * mt_result. ResultParser either serializes a filled bean to a string for its callback or hands
 * the object to the next tenant. clone gives a shallow copy that shares the nested part objects
 * with the original.
 */
package com.cm.speech.localservice.results;

import java.util.List;

public class ResultBean implements Cloneable{

    public Asr_contentEntity asr_content;

    public Asr_paramEntity asr_param;

    public Tts_paramEntity tts_param;
    /**
     * ResultParser's own building code never sets this part, so beans it creates carry voiceprint
     * as null.
     */
    public VoiceprintEntity voiceprint;
    /**
     * A JSON string with trans_nbest, from_type and to_type when built by ResultParser; its second
     * stage parses this string, rewrites the two type fields and stores it back as a string.
     */
    public String mt_result;

    public Asr_contentEntity getAsr_content() {
        return asr_content;
    }

    public void setAsr_content(Asr_contentEntity asr_content) {
        this.asr_content = asr_content;
    }

    public Asr_paramEntity getAsr_param() {
        return asr_param;
    }

    public void setAsr_param(Asr_paramEntity asr_param) {
        this.asr_param = asr_param;
    }

    public Tts_paramEntity getTts_param() {
        return tts_param;
    }

    public void setTts_param(Tts_paramEntity tts_param) {
        this.tts_param = tts_param;
    }

    public void setVoiceprint(VoiceprintEntity voiceprint) {
        this.voiceprint = voiceprint;
    }

    public VoiceprintEntity getVoiceprint() {
        return voiceprint;
    }

    public void setMt_result(String mt_result) {
        this.mt_result = mt_result;
    }

    public String getMt_result() {
        return mt_result;
    }

    /**
     * Static nested, so it can be created as new ResultBean.Tts_paramEntity() without an outer
     * instance, as ResultParser does. ResultParser fills tts_body from AudioContent and sets
     * err_no for an audio follow-up.
     */
    public static class Tts_paramEntity {
        public String tts_body;
        public int tts_idx;
        public String tts_sn;
        public int err_no;
        public int tts_percent;

        public String getTts_body() {
            return tts_body;
        }

        public void setTts_body(String tts_body) {
            this.tts_body = tts_body;
        }

        public int getTts_idx() {
            return tts_idx;
        }

        public void setTts_idx(int tts_idx) {
            this.tts_idx = tts_idx;
        }

        public String getTts_sn() {
            return tts_sn;
        }

        public void setTts_sn(String tts_sn) {
            this.tts_sn = tts_sn;
        }

        public int getErr_no() {
            return err_no;
        }

        public void setErr_no(int err_no) {
            this.err_no = err_no;
        }

        public int getTts_percent() {
            return tts_percent;
        }

        public void setTts_percent(int tts_percent) {
            this.tts_percent = tts_percent;
        }
    }

    /**
     * ResultParser routes results by err_no, status, pkg_type, sid and end_flag from this part.
     * Beans it builds itself get status 3, pkg_type "translate" and a lang id from LanguageIdMap.
     * They get end_flag 1 only when no next tenant takes them.
     */
    public static class Asr_paramEntity {
        public int cpid;
        public int end_flag;
        public int err_no;
        public String error;
        public String sid;
        public int lang;
        public int status;
        public int idx;
        public String pkg_type;

        public int getCpid() {
            return cpid;
        }

        public void setCpid(int cpid) {
            this.cpid = cpid;
        }

        public int getEnd_flag() {
            return end_flag;
        }

        public void setEnd_flag(int end_flag) {
            this.end_flag = end_flag;
        }

        public int getErr_no() {
            return err_no;
        }

        public void setErr_no(int err_no) {
            this.err_no = err_no;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public int getIdx() {
            return idx;
        }

        public void setIdx(int idx) {
            this.idx = idx;
        }

        public String getPkg_type() {
            return pkg_type;
        }

        public void setPkg_type(String pkg_type) {
            this.pkg_type = pkg_type;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getLang() {
            return lang;
        }

        public void setLang(int lang) {
            this.lang = lang;
        }
    }

    /**
     * ResultParser's translate path puts exactly one entry in nbest: the AsrText value, or an
     * empty string when that is missing.
     */
    public static class Asr_contentEntity {
        public String backend;
        public List<String> nbest;
        public String resource;

        public String getBackend() {
            return backend;
        }

        public void setBackend(String backend) {
            this.backend = backend;
        }

        public List<String> getNbest() {
            return nbest;
        }

        public void setNbest(List<String> nbest) {
            this.nbest = nbest;
        }

        public String getResource() {
            return resource;
        }

        public void setResource(String resource) {
            this.resource = resource;
        }
    }

    /**
     * Unlike the other three nested classes this is an inner class, so constructing it needs an
     * enclosing ResultBean instance.
     */
    public class VoiceprintEntity{
        public int context;
        public String aid;

        public int getContext() {
            return context;
        }

        public void setContext(int context) {
            this.context = context;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }
    }

    /**
     * Object.clone copies field references, so the copy shares its four part objects with the
     * original, and changing a nested field through either is seen by both. Because the class
     * implements Cloneable, the catch path that would return null is not reached.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = (ResultBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
