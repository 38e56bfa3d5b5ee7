/*
 * Small Lombok @Data holder that pairs three ovsTTS settings with a URL.
 */
package com.dordeza.model_base.bean;

import lombok.Data;

@Data
public class OVSTtsSdkBean {
    public String ovsTTSPdt;
    public String ovsTTSAue;
    public int ovsTTSVol;
    public String url;
}
