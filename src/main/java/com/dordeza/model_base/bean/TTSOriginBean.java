/*
 * Carries the same nine fields as OVSTtsOriginBean, but with hand-written getters and setters
 * instead of Lombok. It therefore keeps Object's identity-based equals, hashCode and toString. The
 * fields are also public, so callers can read or assign them directly, and each setter stores its
 * value without any checks.
 */
package com.dordeza.model_base.bean;

public class TTSOriginBean {
    /**
     * Accessor names follow the JavaBean pattern, so introspection derives property names from
     * them; for example, getOvsTTSEper maps to the property ovsTTSEper.
     */
    public int getOvsTTSEper() {
        return ovsTTSEper;
    }

    public String getSecret() {
        return secret;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }

    public int getOvsTTSCtp() {
        return ovsTTSCtp;
    }

    public String getUrl() {
        return url;
    }

    public String getOvsTTSPdt() {
        return ovsTTSPdt;
    }

    public String getClientId() {
        return clientId;
    }

    public int getOvsTTSPer() {
        return ovsTTSPer;
    }

    public String getOvsTTSAue() {
        return ovsTTSAue;
    }

    public void setOvsTTSEper(int ovsTTSEper) {
        this.ovsTTSEper = ovsTTSEper;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setTokenUrl(String tokenUrl) {
        this.tokenUrl = tokenUrl;
    }

    public void setOvsTTSCtp(int ovsTTSCtp) {
        this.ovsTTSCtp = ovsTTSCtp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOvsTTSPdt(String ovsTTSPdt) {
        this.ovsTTSPdt = ovsTTSPdt;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setOvsTTSPer(int ovsTTSPer) {
        this.ovsTTSPer = ovsTTSPer;
    }

    public void setOvsTTSAue(String ovsTTSAue) {
        this.ovsTTSAue = ovsTTSAue;
    }

    /**
     * Int fields default to 0 and string fields to null until a setter or a direct assignment
     * runs.
     */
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
