package com.dordeza.model_main.bean.study;

import lombok.Data;

/**
 * Reply of adding a custom book from the picker ("mybook_add").
 */
@Data
public class StudyCommitBookNameBean {

    public int ret;
    public String msg;
    public String toast;
    public ResultBean result;

    @Data
    public static class ResultBean {

        public int textbook_id;
        public String textbook_name;
        public int textbook_type;
    }
}
