/*
 * Holds string settings for speech synthesis as a plain bean, and Lombok's @Data generates
 * accessors, equals, hashCode and toString over every field.
 */
package com.dordeza.model_base.bean;

import lombok.Data;

@Data
public class TTsParamsBean {
    public String key;
    public String tokenUrl;
    public String ttsType;
    public String url;
    public String clientId;
    public String ovsTTSAue;
    public String ovsTTSEper;
    public String ovsTTSPdt;
    public String ovsTTSPer;
    public String secret;
    public String code;
    public String gender;
    public String name;
    public String sn;
}
