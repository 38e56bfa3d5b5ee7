/*
 * Plain holder for msg, ret, toast and result, with the same top-level shape as the other beans in
 * this package.
 */
package com.dordeza.model_user_info.bean;

public class UploadImgBean {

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
     * Declares no fields, so nothing inside result is kept beyond whether the object exists.
     */
    public static class ResultBean {
    }
}
