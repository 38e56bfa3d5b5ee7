/*
 * Plain holder for msg, ret, toast and a nested result with six profile strings: nickname,
 * province, city, school, grade and faceurl. Each value is stored and returned exactly as given,
 * with no defaults or checks, so any of them is null if it was never set.
 */
package com.dordeza.model_user_info.bean;

public class UserInfoBean {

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
     * Province and city are kept as two separate strings, the same split that UserInfoAct keeps in
     * its own province and city fields.
     */
    public static class ResultBean {

        public String nickname;
        public String city;
        public String school;
        public String grade;
        /**
         * Stored as given; loading or checking the image address is left to callers.
         */
        public String faceurl;
        public String province;

        public String getCity() {
            return city;
        }

        public String getFaceurl() {
            return faceurl;
        }

        public String getGrade() {
            return grade;
        }

        public String getNickname() {
            return nickname;
        }

        public String getProvince() {
            return province;
        }

        public String getSchool() {
            return school;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setFaceurl(String faceurl) {
            this.faceurl = faceurl;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setSchool(String school) {
            this.school = school;
        }
    }
}
