package com.dordeza.model_main.bean.study;

import java.util.List;

import lombok.Data;

/**
 * Reply of the textbook list of one press and class.
 */
@Data
public class StudyBookInfoByIdBean {

    public int ret;
    public String msg;
    public String toast;
    public ResultBean result;

    @Data
    public static class ResultBean {

        public List<TextbookBean> textbook;

        @Data
        public static class TextbookBean {

            public int textbook_id;
            public String textbook_name;
            public int textbook_num;
            public int textbook_type;
            public String image;
        }
    }
}
