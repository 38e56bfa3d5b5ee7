package com.dordeza.model_main.bean.study;

import lombok.Data;

/**
 * Reply of the default textbook check: the book the user studies (id and type).
 */
@Data
public class StudyCheckHasBookBean {

    public int ret;
    public String msg;
    public String toast;
    public ResultBean result;

    @Data
    public static class ResultBean {

        public int textbook_id;
        public int textbook_type;
    }
}
