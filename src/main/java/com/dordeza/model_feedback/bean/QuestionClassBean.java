/*
 * Holds the reply to a question-list request: msg, ret and toast beside a result list of
 * ResultBean entries. It has no logic, so fields keep Java defaults (null or 0) until set, and
 * result may be null rather than empty. Every field is public and also has a getter and setter, so
 * callers can read or write either way with the same effect.
 */
package com.dordeza.model_feedback.bean;

import java.util.List;

/**
 * 获取问题列表 的实体
 */
public class QuestionClassBean {

    public String msg;
    public int ret;
    public String toast;
    /**
     * Null until assigned, and getResult hands back this same list object, so changes a caller
     * makes to it are seen here.
     */
    public List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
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

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    /**
     * One entry of the result list, with the same shape: public fields plus plain accessors and no
     * validation, so ctime, mtime and tagId stay 0 and the strings null unless set.
     */
    public static class ResultBean {

        public int ctime;
        public String appid;
        public int mtime;
        public String title;
        public String version;
        public int tagId;

        public String getAppid() {
            return appid;
        }

        public int getCtime() {
            return ctime;
        }

        public int getMtime() {
            return mtime;
        }

        public int getTagId() {
            return tagId;
        }

        public String getTitle() {
            return title;
        }

        public String getVersion() {
            return version;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setCtime(int ctime) {
            this.ctime = ctime;
        }

        public void setMtime(int mtime) {
            this.mtime = mtime;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
