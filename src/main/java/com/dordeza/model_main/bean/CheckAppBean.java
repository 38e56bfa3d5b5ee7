/*
 * Holds an app-version check response with the same msg, ret and toast envelope as the other
 * beans. Its result carries version strings, content text, a download URL and an int upgrade
 * value. Every field is public and has a matching getter and setter, so either form of access
 * works.
 */
package com.dordeza.model_main.bean;

public class CheckAppBean {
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
     * Strings start as null and upgrade as 0 until set. Nothing here interprets these values, so
     * the meaning of each upgrade number is up to the code that reads it.
     */
    public static class ResultBean {
        public String app_version;
        public String content;
        public String version;
        public String dl_url;
        public int upgrade;

        public String getApp_version() {
            return app_version;
        }

        public String getContent() {
            return content;
        }

        public String getDl_url() {
            return dl_url;
        }

        public int getUpgrade() {
            return upgrade;
        }

        public String getVersion() {
            return version;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDl_url(String dl_url) {
            this.dl_url = dl_url;
        }

        public void setUpgrade(int upgrade) {
            this.upgrade = upgrade;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
