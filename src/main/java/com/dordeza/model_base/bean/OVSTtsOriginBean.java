/*
 * Flat holder for int and string settings, two URLs, a client id and a secret. Lombok @Data
 * supplies the getters, setters, equals, hashCode and toString.
 */
package com.dordeza.model_base.bean;

import lombok.Data;

/**
 * 海外TTS引擎初始化参数实体bean
 */
@Data
public class OVSTtsOriginBean {
    public int ovsTTSEper;
    public String tokenUrl;
    public String clientId;
    public int ovsTTSPer;
    public String ovsTTSPdt;
    public int ovsTTSCtp;
    public String ovsTTSAue;
    public String secret;
    public String url;
}
