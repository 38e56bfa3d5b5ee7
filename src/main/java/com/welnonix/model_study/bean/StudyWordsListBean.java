package com.welnonix.model_study.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Reply of "bookword" for a lesson: the book and its units of words, each with the score and
 * checked state of the lesson type asked for.
 */
@Data
public class StudyWordsListBean implements Serializable {

    public String msg;
    public ResultBean result;
    public int ret;
    public String toast;

    /**
     * Lombok keeps this hand-written canEqual instead of generating one. A subclass that adds
     * fields must override it, or equals between parent and child can disagree by direction.
     */
    public boolean canEqual(Object o) {
        return o instanceof StudyWordsListBean;
    }

    @Data
    public static class ResultBean implements Serializable {

        public int mywords;
        public int version;
        public int textbook_id;
        public String textbook_name;
        public int textbook_num;
        public int textbook_type;
        public List<DataBean> data;

        public boolean canEqual(Object o) {
            return o instanceof ResultBean;
        }

        @Data
        public static class DataBean implements Serializable {

            public String unit_name;
            public List<UnitDetailBean> unit_detail;

            public boolean canEqual(Object o) {
                return o instanceof DataBean;
            }

            @Data
            public static class UnitDetailBean implements Serializable {

                public String word;
                public int word_id;
                public String audio;
                public String basic_mean;
                public int version;
                public int checked;
                public int score;
                public String err_msg;

                public boolean canEqual(Object o) {
                    return o instanceof UnitDetailBean;
                }
            }
        }
    }
}
