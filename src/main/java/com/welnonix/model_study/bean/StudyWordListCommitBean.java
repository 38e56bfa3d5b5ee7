/*
 * Models a question list: a status code and two messages wrap a result with a version, a word
 * count and a list of questions. Each question holds a word, its id, an answer number and a list
 * of indexed option strings. Every level writes its accessors and toString by hand and implements
 * Serializable, so no level of the tree blocks Java serialization of the outer bean.
 */
package com.welnonix.model_study.bean;

import java.io.Serializable;
import java.util.List;

public class StudyWordListCommitBean implements Serializable {

    public String msg;
    public int ret;
    public String toast;
    public ResultBean result;

    public String getMsg() {
        return msg;
    }

    public int getRet() {
        return ret;
    }

    public String getToast() {
        return toast;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Follows Lombok's toString format. result is printed through its own toString, so one call
     * renders the nested questions and options, and a null result prints as null.
     */
    @Override
    public String toString() {
        return "StudyWordListCommitBean(msg=" + this.getMsg() + ", ret=" + this.getRet() + ", toast=" + this.getToast() + ", result=" + this.getResult() + ")";
    }

    public static class ResultBean implements Serializable {

        public int version;
        /**
         * word_num is stored as given and is not derived from question_list, so the two values can
         * disagree.
         */
        public int word_num;
        public List<QuestionListBean> question_list;

        public int getVersion() {
            return version;
        }

        public int getWord_num() {
            return word_num;
        }

        public List<QuestionListBean> getQuestion_list() {
            return question_list;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setWord_num(int word_num) {
            this.word_num = word_num;
        }

        public void setQuestion_list(List<QuestionListBean> question_list) {
            this.question_list = question_list;
        }

        @Override
        public String toString() {
            // Concatenating the list calls each QuestionListBean's toString in turn. For example,
            // two questions render as question_list=[...QuestionListBean(...),
            // ...QuestionListBean(...)], and a null list prints null.
            return "StudyWordListCommitBean.ResultBean(version=" + this.getVersion() + ", word_num=" + this.getWord_num() + ", question_list=" + this.getQuestion_list() + ")";
        }


        public static class QuestionListBean implements Serializable {

            public String word;
            public int word_id;
            /**
             * answer is a plain int, and nothing here checks it against the indexes in
             * option_list.
             */
            public int answer;
            public List<OptionListBean> option_list;

            public String getWord() {
                return word;
            }

            public int getWord_id() {
                return word_id;
            }

            public int getAnswer() {
                return answer;
            }

            public List<OptionListBean> getOption_list() {
                return option_list;
            }

            public void setWord(String word) {
                this.word = word;
            }

            public void setWord_id(int word_id) {
                this.word_id = word_id;
            }

            public void setAnswer(int answer) {
                this.answer = answer;
            }

            public void setOption_list(List<OptionListBean> option_list) {
                this.option_list = option_list;
            }

            @Override
            public String toString() {
                // Nests each option's toString inside option_list, so the output grows with the
                // number of options.
                return "StudyWordListCommitBean.ResultBean.QuestionListBean(word=" + this.getWord() + ", word_id=" + this.getWord_id() + ", answer=" + this.getAnswer() + ", option_list=" + this.getOption_list() + ")";
            }


            public static class OptionListBean implements Serializable {

                /**
                 * index and option are independent, and no code ties index to the option's
                 * position in the list.
                 */
                public int index;
                public String option;

                public int getIndex() {
                    return index;
                }

                public String getOption() {
                    return option;
                }

                public void setIndex(int index) {
                    this.index = index;
                }

                public void setOption(String option) {
                    this.option = option;
                }

                @Override
                public String toString() {
                    // Innermost toString, which ends the chain started by the outer bean's
                    // toString.
                    return "StudyWordListCommitBean.ResultBean.QuestionListBean.OptionListBean(index=" + this.getIndex() + ", option=" + this.getOption() + ")";
                }
            }
        }
    }
}
