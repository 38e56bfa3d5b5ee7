/*
 * Holds a device version check response: a numeric ret code, msg and toast texts, and a nested
 * ResultBean with the version strings and flags. It has no logic of its own; fields are public and
 * also reachable through getters and setters. ConnectFragment reads result.latest_firm for the
 * update prompt and result.mandatory to decide whether the prompt may be refused.
 */
package com.dordeza.model_my_translator.bean;

public class CheckBean {

    /**
     * Can be null if never set. ConnectFragment.showUpgradeAvailable calls getResult() without a
     * null check, so a CheckBean passed there must have this set.
     */
    public ResultBean result;
    public String msg;
    public int ret;
    public String toast;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getToast() {
        return toast;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    /**
     * Pairs the current and offered versions of the device parts: firm, kernel, rootfs and res
     * strings, next to their latest_ or last_ counterparts. It also holds two flags. Every field
     * keeps its snake_case name, and its accessors repeat that name after get, set or is.
     */
    public static class ResultBean {

        public String firm;
        public String kernel;
        public String latest_firm;
        /**
         * A primitive boolean defaults to false when never set.
         */
        public boolean latest_version;
        public String rootfs;
        public String last_kernel;
        public String res;
        public String last_rootfs;
        public String latest_res;
        /**
         * When true, ConnectFragment hides the refuse button and replaces the prompt text with
         * R.string.dev_update_must.
         */
        public boolean mandatory;

        public String getFirm() {
            return firm;
        }

        public void setFirm(String firm) {
            this.firm = firm;
        }

        public String getKernel() {
            return kernel;
        }

        public void setKernel(String kernel) {
            this.kernel = kernel;
        }

        public String getLatest_firm() {
            return latest_firm;
        }

        public void setLatest_firm(String latest_firm) {
            this.latest_firm = latest_firm;
        }

        public boolean isLatest_version() {
            return latest_version;
        }

        public void setLatest_version(boolean latest_version) {
            this.latest_version = latest_version;
        }

        public String getRootfs() {
            return rootfs;
        }

        public void setRootfs(String rootfs) {
            this.rootfs = rootfs;
        }

        public String getLast_kernel() {
            return last_kernel;
        }

        public void setLast_kernel(String last_kernel) {
            this.last_kernel = last_kernel;
        }

        public String getRes() {
            return res;
        }

        public void setRes(String res) {
            this.res = res;
        }

        public String getLast_rootfs() {
            return last_rootfs;
        }

        public void setLast_rootfs(String last_rootfs) {
            this.last_rootfs = last_rootfs;
        }

        public String getLatest_res() {
            return latest_res;
        }

        public void setLatest_res(String latest_res) {
            this.latest_res = latest_res;
        }

        public boolean isMandatory() {
            return mandatory;
        }

        public void setMandatory(boolean mandatory) {
            this.mandatory = mandatory;
        }
    }

}
