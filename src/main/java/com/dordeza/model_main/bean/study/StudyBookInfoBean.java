package com.dordeza.model_main.bean.study;

import lombok.Data;

/**
 * Reply of the book in use: its name, cover, size, version and the words of it learned.
 */
@Data
public class StudyBookInfoBean {

    public int ret;
    public String msg;
    public String toast;
    public ResultBean result;

    @Data
    public static class ResultBean {

        public int textbook_id;
        public int textbook_type;
        public String textbook_name;
        public int textbook_num;
        public int mywords;
        public int version;
        public String image;
    }
}
