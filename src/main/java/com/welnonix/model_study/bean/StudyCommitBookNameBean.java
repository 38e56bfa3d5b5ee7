/*
 * Holds a status code, two message strings and a result naming a textbook by id, name and type,
 * all exposed through plain getters and setters that store values without validation.
 */
package com.welnonix.model_study.bean;

public class StudyCommitBookNameBean {

    /**
     * Fields are public, so callers may read or write them directly as well as through the
     * accessors below.
     */
    public String msg;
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
     * Unlike the Lombok beans, neither class overrides equals, hashCode or toString, so
     * comparisons use identity and printing shows only the class name and hash.
     */
    public static class ResultBean {

        public int textbook_id;
        public String textbook_name;
        public int textbook_type;

        public int getTextbook_id() {
            return textbook_id;
        }

        public String getTextbook_name() {
            return textbook_name;
        }

        public int getTextbook_type() {
            return textbook_type;
        }

        public void setTextbook_id(int textbook_id) {
            this.textbook_id = textbook_id;
        }

        public void setTextbook_name(String textbook_name) {
            this.textbook_name = textbook_name;
        }

        public void setTextbook_type(int textbook_type) {
            this.textbook_type = textbook_type;
        }
    }
}
