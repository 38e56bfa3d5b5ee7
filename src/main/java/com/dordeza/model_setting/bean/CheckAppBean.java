/*
 * Holds the reply to an app version check: ret code, msg and toast text at the top, and under
 * result the version strings, content text, dl_url and an int upgrade value. Public fields plus
 * matching getters and setters let a mapper fill it either by field or by property.
 */
package com.dordeza.model_setting.bean;

public class CheckAppBean {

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

    public static class ResultBean {

        /**
         * Field names stand as written, so a mapper that goes by field name needs reply keys
         * spelled the same way, such as dl_url.
         */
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

    @Override
    public String toString() {
        // result is printed with Object's default toString, because ResultBean declares none, so
        // its fields never appear here; a null result prints as null.
        return "CheckAppBean(msg=" + getMsg() + ", ret=" + getRet() + ", toast=" + getToast() + ", result=" + getResult() + ")";
    }
}
