/*
 * Models a reply with the same envelope as ChinaBean, namely msg, ret, toast and a result, where
 * the result holds configuration settings. These settings are the active, edition, global and sku
 * strings, a config_url, and the disabled, record and sdk_disabled flags. Each value sits in a
 * public field with a getter and setter. The boolean getters use the is prefix, and no toString,
 * equals or hashCode is defined. Unset booleans read as false and unset strings as null.
 */
package com.dordeza.model_base.bean;

public class InterAuthConfigBean {

    public String msg;
    public ResultBean result;
    public int ret;
    public String toast;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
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

    public static class ResultBean {

        /**
         * A String rather than a boolean, so any test on it compares text.
         */
        public String active;
        public String config_url;
        /**
         * This flag and sdk_disabled are independent, so either can be true without the other.
         */
        public boolean disabled;
        public String edition;
        /**
         * Also a String, so its meaning depends on the text the caller compares against.
         */
        public String global;
        public boolean record;
        public boolean sdk_disabled;
        public String sku;

        public String getActive() {
            return active;
        }

        public void setActive(String active) {
            this.active = active;
        }

        public String getConfig_url() {
            return config_url;
        }

        public void setConfig_url(String config_url) {
            this.config_url = config_url;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public String getEdition() {
            return edition;
        }

        public void setEdition(String edition) {
            this.edition = edition;
        }

        public String getGlobal() {
            return global;
        }

        public void setGlobal(String global) {
            this.global = global;
        }

        public boolean isRecord() {
            return record;
        }

        public void setRecord(boolean record) {
            this.record = record;
        }

        /**
         * The is prefix plus the underscored field name yields isSdk_disabled, so the accessor
         * name carries the underscore.
         */
        public boolean isSdk_disabled() {
            return sdk_disabled;
        }

        public void setSdk_disabled(boolean sdk_disabled) {
            this.sdk_disabled = sdk_disabled;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }
    }
}
