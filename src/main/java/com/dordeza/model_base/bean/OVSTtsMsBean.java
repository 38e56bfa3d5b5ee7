/*
 * Groups three TTS endpoint configurations, each holding a token URL, a service URL and a key
 * list, alongside a ttsType string. Lombok @Data generates accessors, equals, hashCode and
 * toString for the outer class and each nested class.
 */
package com.dordeza.model_base.bean;

import java.util.List;

import lombok.Data;

@Data
public class OVSTtsMsBean {
    public  DefaultTtsBean defaultTts;
    public  JpTtsBean jpTts;
    public  EastAsiaTtsBean eastAsiaTts;
    /**
     * Plain string with nothing tying it to one of the three nested configurations.
     */
    public String ttsType;
    @Data
    public static class  DefaultTtsBean{
        public String tokenUrl;
        public String url;
        /**
         * The key is a list, so one configuration can carry several strings. It stays null until
         * set.
         */
        public List<String> key;
    }
    @Data
    public  static class JpTtsBean {
        public String tokenUrl;
        public String url;
        public List<String> key;
    }
    @Data
    public  static class EastAsiaTtsBean {
        public String tokenUrl;
        public String url;
        public List<String> key;
    }
}
