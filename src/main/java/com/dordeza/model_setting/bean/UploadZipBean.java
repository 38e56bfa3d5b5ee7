/*
 * Reply holder for an upload, with a ret code, message, toast text and a result object; it has the
 * same outer shape as the version-check reply.
 */
package com.dordeza.model_setting.bean;

public class UploadZipBean {

    public String msg;
    public int ret;
    public String toast;
    public ResultBean result;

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
     * Declares no fields, so a field-based mapper drops anything under result and keeps only
     * whether it was present or null.
     */
    public static class ResultBean {
    }
}
