/*
 * Carries an envelope of msg, ret and toast around a nested ResultBean with a score, an error
 * message, a user option, an audio string and integer ids. Fields are public, and each getter or
 * setter only reads or writes its field, with no checks or copies.
 */
package com.welnonix.model_study.bean;

public class StudyAsrCommitBean {

    public String msg;
    public ResultBean result;
    /**
     * Zero by default, like every int in ResultBean, so unset and zero look the same.
     */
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
     * Static nested, so instances are created on their own; result stays null until one is set, so
     * getResult().score needs a null check first.
     */
    public static class ResultBean {

        public int lesson_type;
        public int score;
        public String err_msg;
        public String user_option;
        public String ret_audio;
        public int word_id;

        public int getLesson_type() {
            return lesson_type;
        }

        public int getScore() {
            return score;
        }

        public String getErr_msg() {
            return err_msg;
        }

        public String getUser_option() {
            return user_option;
        }

        public String getRet_audio() {
            return ret_audio;
        }

        public int getWord_id() {
            return word_id;
        }



        public void setLesson_type(int lesson_type) {
            this.lesson_type = lesson_type;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setErr_msg(String err_msg) {
            this.err_msg = err_msg;
        }

        public void setUser_option(String user_option) {
            this.user_option = user_option;
        }

        public void setRet_audio(String ret_audio) {
            this.ret_audio = ret_audio;
        }

        public void setWord_id(int word_id) {
            this.word_id = word_id;
        }


    }
}
