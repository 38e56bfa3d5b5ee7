/*
 * Holds a server response with a message, a numeric ret code, toast text and a result whose only
 * field is maintain_url. Fields are public and also have getters and setters, and unset fields
 * keep Java defaults of null or 0.
 */
package com.dordeza.model_main.bean;

public class AfterSaleBean {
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
     * Nested result payload; maintain_url is null until set.
     */
    public static class ResultBean {
        public String maintain_url;

        public String getMaintain_url() {
            return maintain_url;
        }

        public void setMaintain_url(String maintain_url) {
            this.maintain_url = maintain_url;
        }
    }
}
