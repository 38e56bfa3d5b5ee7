/*
 * Plain data holder for a response made of a message string, an int ret and a nested result with
 * an int timestamp and a url string. Nothing is validated here, so fields stay null or zero until
 * set.
 */
package com.dordeza.model_offline.bean;

public class LanguageDownLoadBean {

    public String msg;
    public ResultBean result;
    public int ret;

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getRet() {
        return ret;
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

    public static class ResultBean {

        /**
         * Held as a 32-bit int, so a value above Integer.MAX_VALUE cannot be stored in this field.
         */
        public int timestamp;
        public String url;

        public int getTimestamp() {
            return timestamp;
        }

        public String getUrl() {
            return url;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
