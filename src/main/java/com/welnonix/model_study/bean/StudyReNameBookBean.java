/*
 * Has the same shape as the commit-name bean: a status code, two messages and a textbook result of
 * id, name and type, with hand-written accessors.
 */
package com.welnonix.model_study.bean;

public class StudyReNameBookBean {

    public String msg;
    public ResultBean result;
    /**
     * ret is a primitive int, so an unset code reads as 0 rather than null, unlike the Integer
     * code in StudyDeleteBean.
     */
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
     * ResultBean is a static nested class, so it can be built without an outer instance and keeps
     * no hidden reference to one.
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
