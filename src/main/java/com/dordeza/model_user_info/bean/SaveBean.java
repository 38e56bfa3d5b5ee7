/*
 * Plain holder for msg, ret, toast and result, where result is a single string instead of the
 * nested object the sibling beans use.
 */
package com.dordeza.model_user_info.bean;

public class SaveBean {

    public String msg;
    public String result;
    public int ret;
    public String toast;

    public String getMsg() {
        return msg;
    }

    public String getResult() {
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

    public void setResult(String result) {
        this.result = result;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }


}
