/*
 * Holds the result of an upgrade check as a plain mutable object: an outer envelope of msg, ret
 * and toast, plus a nested ResultBean holding version strings and two flags. Every field is public
 * and also has a getter and a setter that only read or write it, with no checks or copying, so
 * direct field access and accessor calls are interchangeable. Callers read result first and then
 * its members. Result stays null until it is set, so it has to be checked before use.
 */
package com.welnonix.model_study.bean;

/**
 * 检查应用是否升级 实体类
 */
public class CheckBean {

    public String msg;
    public ResultBean result;
    /**
     * Defaults to 0 when never assigned, so an unset ret can't be told apart from an explicit 0.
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
     * Static nested, so it can be built and filled without a CheckBean instance; storing it in
     * result is the only link between the two.
     */
    public static class ResultBean {

        public String firm;
        public String kernel;
        public String rootfs;
        public String res;
        /**
         * Both booleans default to false, so a result that never sets them reads as not latest and
         * not mandatory.
         */
        public boolean latest_version;
        public String latest_firm;
        public String latest_res;
        public String last_kernel;
        public String last_rootfs;
        public boolean mandatory;

        public String getFirm() {
            return firm;
        }

        public String getKernel() {
            return kernel;
        }

        public String getRootfs() {
            return rootfs;
        }

        public String getRes() {
            return res;
        }

        public boolean isLatest_version() {
            return latest_version;
        }

        public String getLatest_firm() {
            return latest_firm;
        }

        public String getLatest_res() {
            return latest_res;
        }

        public String getLast_kernel() {
            return last_kernel;
        }

        public String getLast_rootfs() {
            return last_rootfs;
        }

        public boolean isMandatory() {
            return mandatory;
        }

        public void setFirm(String firm) {
            this.firm = firm;
        }

        public void setKernel(String kernel) {
            this.kernel = kernel;
        }

        public void setRootfs(String rootfs) {
            this.rootfs = rootfs;
        }

        public void setRes(String res) {
            this.res = res;
        }

        public void setLatest_version(boolean latest_version) {
            this.latest_version = latest_version;
        }

        public void setLatest_firm(String latest_firm) {
            this.latest_firm = latest_firm;
        }

        public void setLatest_res(String latest_res) {
            this.latest_res = latest_res;
        }

        public void setLast_kernel(String last_kernel) {
            this.last_kernel = last_kernel;
        }

        public void setLast_rootfs(String last_rootfs) {
            this.last_rootfs = last_rootfs;
        }

        public void setMandatory(boolean mandatory) {
            this.mandatory = mandatory;
        }
    }
}
