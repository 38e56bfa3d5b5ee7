package com.dordeza.model_feedback.bean;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Help list reply of the international build: status, timestamp and the help pages (title, url).
 */
@Data
public class HelpBean {

    public int status;
    public long timestamp;
    public List<ResultBean> result = new ArrayList<>();

    @Data
    public static class ResultBean {
        public String title;
        public String url;
    }
}
