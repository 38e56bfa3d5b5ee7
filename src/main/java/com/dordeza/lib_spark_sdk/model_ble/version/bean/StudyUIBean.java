/*
 * JSON bean for a Study message: fastjson writes the Do field under the key "do", next to a
 * command and a data payload of text, word, title, value and option items.
 */
package com.dordeza.lib_spark_sdk.model_ble.version.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import lombok.Data;

@Data
public class StudyUIBean {
    @JSONField(name = "do")
    public String Do = "Study";
    public String cmd;
    public DataBean data;

    @Data
    public static class DataBean {
        public String text;
        public int index;
        public boolean background;
        public String def;
        public String word;
        public String title;
        public List<Option> items;
        public int value;
    }


    @Data
    public static class Option {
        /**
         * Each option is written compactly, with "t" for its text and "s" for its status.
         */
        @JSONField(name = "t")
        public String info;

        @JSONField(name = "s")
        public String status;

    }
}
