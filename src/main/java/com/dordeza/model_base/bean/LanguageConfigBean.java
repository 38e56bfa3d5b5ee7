/*
 * Gson-mapped model of a translation configuration: the top-level bean holds download and version
 * data plus lists of language pairs, languages, areas, TTS voices and localized resource titles.
 * Short JSON keys such as "ls", "as" and "rs" map to readable field names through @SerializedName,
 * while unannotated fields use their own names as keys. Lombok @Data generates accessors, equals,
 * hashCode and toString for each class.
 */
package com.dordeza.model_base.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 翻译管理数据源
 */
@Data
public class LanguageConfigBean {
    public String download_path;

    public int version;

    public String flags_prefix;

    public List<PairsBean> pairs;

    /**
     * Gson resolves serialized names per class, so "ls" and "as" here map to different element
     * types than the same keys inside ResourcesBean.
     */
    @SerializedName("ls")
    public List<LanguagesBeanX> languages;

    @SerializedName("as")
    public List<AreasBeanX> areas;

    /**
     * Each entry is a plain list of strings; no positions are named, so their meaning comes only
     * from the JSON.
     */
    public List<List<String>> sdkmap;

    public List<TTSBeanX> tts;

    public List<String> localization;

    @SerializedName("rs")
    public ResourcesBean resources;

    /**
     * Nested classes are static, so Gson can create them without an enclosing LanguageConfigBean
     * instance.
     */
    @NoArgsConstructor
    @Data
    public static class PairsBean {
        @SerializedName("l")
        public String language;
        @SerializedName("h")
        public List<String> hot;
        public List<String> list;
    }

    @NoArgsConstructor
    @Data
    public static class TTSBeanX {
        @SerializedName("l")
        public String language;
        @SerializedName("t")
        public String type;
        @SerializedName("c")
        public String code;
        @SerializedName("g")
        public String gender;
        @SerializedName("n")
        public String name;
    }

    @NoArgsConstructor
    @Data
    public static class LanguagesBeanX {
        @SerializedName("l")
        public String language;
        @SerializedName("as")
        public List<String> areas;
    }

    @NoArgsConstructor
    @Data
    public static class AreasBeanX {
        @SerializedName("a")
        public String area;
        @SerializedName("ls")
        public List<String> languages;
    }

    @NoArgsConstructor
    @Data
    public static class ResourcesBean {
        @SerializedName("ls")
        public List<LanguagesBean> languages;
        @SerializedName("as")
        public List<AreasBean> areas;

        @NoArgsConstructor
        @Data
        public static class LanguagesBean {
            @SerializedName("l")
            public String language;
            @SerializedName("t")
            public List<TitleBean> title;

            @NoArgsConstructor
            @Data
            public static class TitleBean {
                @SerializedName("k")
                public String key;
                @SerializedName("v")
                public String value;
            }
        }

        @NoArgsConstructor
        @Data
        public static class AreasBean {
            @SerializedName("a")
            public String area;
            @SerializedName("t")
            public List<TitleBeanX> title;

            /**
             * Same "k"/"v" shape as TitleBean, but a separate type used only for area titles.
             */
            @NoArgsConstructor
            @Data
            public static class TitleBeanX {
                @SerializedName("k")
                public String key;
                @SerializedName("v")
                public String value;
            }
        }
    }

}
