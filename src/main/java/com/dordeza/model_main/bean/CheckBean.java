/*
 * Holds a version check response with the shared msg, ret and toast envelope and a result
 * describing current and newest versions of several components. The result groups strings for
 * firm, res, kernel and rootfs, each in a pair of a current value and a latest_ or last_ value,
 * and adds flags for latest_version and mandatory. Every field is public with a getter and a
 * setter.
 */
package com.dordeza.model_main.bean;

public class CheckBean {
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
     * Strings start as null and both booleans as false, so a result with nothing set reads as
     * neither latest nor mandatory. The boolean accessors use the is prefix (isLatest_version,
     * isMandatory), while the string fields use get.
     */
    public static class ResultBean {
        public String firm;
        public String kernel;
        public String latest_firm;
        public String latest_res;
        public String res;
        /**
         * Kernel and rootfs pair with last_ names, while firm and res pair with latest_ names.
         */
        public String last_kernel;
        public String last_rootfs;
        public String rootfs;
        public boolean latest_version;
        public boolean mandatory;

        public String getFirm() {
            return firm;
        }

        public String getKernel() {
            return kernel;
        }

        public String getLatest_firm() {
            return latest_firm;
        }

        public boolean isLatest_version() {
            return latest_version;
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

        public void setLatest_firm(String latest_firm) {
            this.latest_firm = latest_firm;
        }

        public void setLatest_version(boolean latest_version) {
            this.latest_version = latest_version;
        }

        public void setMandatory(boolean mandatory) {
            this.mandatory = mandatory;
        }

        public String getRes() {
            return res;
        }

        public String getLast_kernel() {
            return last_kernel;
        }

        public String getLast_rootfs() {
            return last_rootfs;
        }

        public String getRootfs() {
            return rootfs;
        }

        public void setRes(String res) {
            this.res = res;
        }

        public void setLast_kernel(String last_kernel) {
            this.last_kernel = last_kernel;
        }

        public void setLast_rootfs(String last_rootfs) {
            this.last_rootfs = last_rootfs;
        }

        public void setRootfs(String rootfs) {
            this.rootfs = rootfs;
        }

        public String getLatest_res() {
            return latest_res;
        }

        public void setLatest_res(String latest_res) {
            this.latest_res = latest_res;
        }
    }
}
