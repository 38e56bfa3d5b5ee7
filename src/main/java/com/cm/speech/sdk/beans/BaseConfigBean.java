/*
 * Mutable holder for one response: a message, an int ret code, an int timestamp, a toast string
 * and a fastjson JSONObject result, each public and also behind a getter and setter.
 */
package com.cm.speech.sdk.beans;

import com.alibaba.fastjson.JSONObject;

public class BaseConfigBean {
    public String msg;
    public JSONObject result;
    public int ret;
    public int timestamp;
    public String toast;

    /**
     * Static, so one reference is shared by every caller; it stays null until something assigns
     * it.
     */
    public static BaseConfigBean baseConfigBean;

    public String getMsg() {
        return msg;
    }

    public JSONObject getResult() {
        return result;
    }

    public int getRet() {
        return ret;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getToast() {
        return toast;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(JSONObject result) {
        this.result = result;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }
}
