/*
 * Holds a result message in three parts plus a plain string, with public fields and matching
 * getters and setters. Its shape follows ResultBean: asr_content, asr_param, tts_param and
 * mt_result. It has no voiceprint part, its Asr_paramEntity has no lang field, and its
 * Asr_contentEntity keeps nbest as one String rather than a list. The three nested entity classes
 * are inner (non-static) classes, so each instance must be created through an existing
 * ExceptionResult, for example outer.new Tts_paramEntity().
 */
package com.cm.speech.localservice.results;

public class ExceptionResult {

    /**
     * Each of the three part fields stays null until its setter is called or a parser fills it.
     */
    public Asr_contentEntity asr_content;

    public Asr_paramEntity asr_param;
    public Tts_paramEntity tts_param;
    /**
     * Kept as a raw string rather than a nested object, so any structure inside it is left to
     * whoever writes and reads it.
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

    public void setMt_result(String mt_result) {
        this.mt_result = mt_result;
    }

    public String getMt_result() {
        return mt_result;
    }

    /**
     * Carries its own err_no, separate from the one in Asr_paramEntity, so each part can hold a
     * different code. The int fields read 0 when never set.
     */
    public class Tts_paramEntity {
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
     * All int fields read 0 and the String fields null until set, so a 0 here cannot be told apart
     * from an unset value.
     */
    public class Asr_paramEntity {
        public int cpid;
        public int end_flag;
        public int err_no;
        public String error;
        public int idx;
        public String pkg_type;
        public String sid;
        public int status;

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
    }

    /**
     * Here nbest is a single String, while ResultBean.Asr_contentEntity holds a List, so the two
     * classes are not interchangeable for the same nbest data.
     */
    public class Asr_contentEntity {
        public String backend;
        public String nbest;
        public String resource;

        public String getBackend() {
            return backend;
        }

        public void setBackend(String backend) {
            this.backend = backend;
        }

        public String getNbest() {
            return nbest;
        }

        public void setNbest(String nbest) {
            this.nbest = nbest;
        }

        public String getResource() {
            return resource;
        }

        public void setResource(String resource) {
            this.resource = resource;
        }
    }
}
