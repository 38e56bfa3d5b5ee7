/*
 * Nested, mutable data holder. The top level carries msg, ret, toast and a ResultBean. ResultBean
 * holds a count, two more fields and a list of DataBean entries. Each DataBean has its own lists
 * of key/value ExamplesBean and SemanticsBean pairs. Lombok @Data generates getters, setters,
 * equals, hashCode and toString over the fields at each level.
 */
package com.dordeza.model_base.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class LookSearchBean implements Serializable {
    public String msg;
    public int ret;
    public String toast;
    public ResultBean result;

    /**
     * Lombok's generated equals calls other.canEqual(this) before comparing fields, so equality
     * holds only between instances of this class or its subclasses.
     */
    public boolean canEqual(Object o) {
        return o instanceof LookSearchBean;
    }

    @Data
    public static class ResultBean implements Serializable {
        public int totalCount;
        public int asr_type;
        public String user_word;
        public List<DataBean> data;

        public boolean canEqual(Object o) {
            return o instanceof ResultBean;
        }

        @Data
        public static class DataBean {
            public int asy_type;
            public String audio;
            public String basic_mean;
            public String phonetic_en;
            public String phonetic_us;
            public String remark;
            public String sn;
            public String tts_url;
            public String word;
            public int word_id;
            public List<ExamplesBean> examples;
            public List<SemanticsBean> semantics;

            public boolean canEqual(Object o) {
                return o instanceof DataBean;
            }

            /**
             * ExamplesBean and SemanticsBean share the same key/value shape. Each canEqual accepts
             * only its own class, so an example never equals a semantics entry holding identical
             * strings.
             */
            @Data
            public static class ExamplesBean implements Serializable {
                public String key;
                public String value;

                public boolean canEqual(Object o) {
                    return o instanceof ExamplesBean;
                }
            }

            @Data
            public static class SemanticsBean implements Serializable {
                public String key;
                public String value;

                public boolean canEqual(Object o) {
                    return o instanceof SemanticsBean;
                }
            }
        }
    }
}
