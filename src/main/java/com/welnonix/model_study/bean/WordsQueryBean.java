package com.welnonix.model_study.bean;

import java.util.List;

import lombok.Data;

/**
 * Reply of "textbook_chk_word": each typed word with its id and meaning, and exist 0 (new, can be
 * added), 1 (not found) or 2 (already in the book).
 */
@Data
public class WordsQueryBean {

    public int ret;
    public String msg;
    public String toast;
    public ResultBean result;

    @Data
    public static class ResultBean {

        public List<DataBean> data;

        @Data
        public static class DataBean {

            public String word;
            public int word_id;
            public String basic_mean;
            public int exist;
        }
    }
}
