package com.dordeza.model_main.bean.study;

import lombok.Data;

/**
 * Reply of the study totals: days studied and words learned.
 */
@Data
public class StudyInfoBean {

    public int ret;
    public String msg;
    public String toast;
    public ResultBean result;

    @Data
    public static class ResultBean {

        public int days;
        public int words;
    }
}
