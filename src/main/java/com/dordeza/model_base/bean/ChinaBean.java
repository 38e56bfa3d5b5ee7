/*
 * Models a reply made of a numeric ret code, msg and toast texts, and a nested ResultBean with
 * timing, status, identifier and record fields. Every field is public and also has a plain getter
 * and setter. Primitive fields default to 0 or false and object fields to null until they are set.
 * Each class has a toString that lists its fields by name, and the outer one embeds the nested
 * result's text.
 */
package com.dordeza.model_base.bean;

public class ChinaBean {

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

    @Override
    public String toString() {
        // The result's text comes from ResultBean.toString, and a missing result prints as null.
        return "ChinaBean(msg=" + this.getMsg() + ", result=" + this.getResult() + ", ret=" + this.getRet() + ", toast=" + this.getToast() + ")";
    }

    /**
     * Status is an int here, while active_time and remain_time are whole ints, so no fractional
     * seconds are kept.
     */
    public static class ResultBean {
        /**
         * active_time : 四段业务开始使用时间
         * remain_time : 剩余时间单位秒
         * status : 四段业务使用状态
         */

        public int active_time;
        /**
         * With an int, a value such as 3600 means one hour left, and negative values are not
         * rejected.
         */
        public int remain_time;
        public String secretid;
        public String sn;
        public int status;
        /**
         * Defaults to false when never set, which cannot be told apart from an explicit false.
         */
        public boolean record;

        public int getActive_time() {
            return active_time;
        }

        public void setActive_time(int active_time) {
            this.active_time = active_time;
        }

        public int getRemain_time() {
            return remain_time;
        }

        public void setRemain_time(int remain_time) {
            this.remain_time = remain_time;
        }

        public String getSecretid() {
            return secretid;
        }

        public void setSecretid(String secretid) {
            this.secretid = secretid;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isRecord() {
            return record;
        }

        public void setRecord(boolean record) {
            this.record = record;
        }

        @Override
        public String toString() {
            // Prints every field, secretid and sn included, as it stands.
            return "ChinaBean.ResultBean(active_time=" + this.getActive_time() + ", remain_time=" + this.getRemain_time() + ", secretid=" + this.getSecretid() + ", sn=" + this.getSn() + ", status=" + this.getStatus() + ", record=" + this.isRecord() + ")";
        }
    }
}
