/*
 * Nested data holder: six top-level strings plus an OfflineParamBean. OfflineParamBean holds a
 * HeadersBean, a url and a list of version strings. Lombok @Data generates accessors and
 * field-by-field equals and hashCode at every level.
 */
package com.dordeza.model_base.bean;

import java.util.List;

import lombok.Data;

@Data
public class OVSInitBean {
    public String tts_sdk;
    public String orion;
    public String ms;
    public String lan_resource_internal_one;
    public String lan_resource_internal_two;
    public String lan_resource_international;
    public OfflineParamBean offline_param;

    public boolean canEqual(Object o) {
        return o instanceof OVSInitBean;
    }

    @Data
    public static class OfflineParamBean {
        public HeadersBean headers;
        public String url;
        public List<String> versions;

        public boolean canEqual(Object o) {
            return o instanceof OfflineParamBean;
        }

        @Data
        public static class HeadersBean {
            public String at;

            /**
             * Limits equality to HeadersBean instances. OVSInitBean's equals reaches this through
             * offline_param and headers.
             */
            public boolean canEqual(Object o) {
                return o instanceof HeadersBean;
            }
        }
    }
}
