/*
 * Holds a status code, two messages and a result with four share strings (a URL, title,
 * description and image), each set and read through plain accessors.
 */
package com.welnonix.model_study.bean;

public class StudyShareUrlBean {

    public String msg;
    /**
     * result starts null until set, so getResult().getShare_url() throws NullPointerException on a
     * bean whose result was never assigned.
     */
    public ResultBean result;
    public int ret;
    public String toast;

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getRet() {
        return ret;
    }

    public String getToast() {
        return toast;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    /**
     * Every share field is a String that starts null, and the setters store whatever they receive,
     * so callers must handle null or empty values themselves.
     */
    public static class ResultBean {

        public String share_url;
        public String share_title;
        public String share_desc;
        public String share_img;

        public String getShare_url() {
            return share_url;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public void setShare_desc(String share_desc) {
            this.share_desc = share_desc;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }
    }
}
