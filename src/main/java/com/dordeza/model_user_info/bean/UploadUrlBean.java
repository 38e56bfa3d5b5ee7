/*
 * Plain holder for msg, ret, toast and a nested result carrying three strings: imgUrl, sign and
 * url. The top level matches the other beans in this package, so only the result type differs.
 */
package com.dordeza.model_user_info.bean;

public class UploadUrlBean {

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
     * The three strings are independent, and nothing here checks that they are set or that they
     * agree with one another.
     */
    public static class ResultBean {

        public String imgUrl;
        public String sign;
        public String url;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSign() {
            return sign;
        }

        public String getUrl() {
            return url;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
