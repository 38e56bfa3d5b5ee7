/*
 * Holds the settings the OVS tasks read: token URL, client id and secret for OvsTokenTask, and
 * synthesis URL, device serial and aue, pdt and per voice values for OvsSynthesisTask. All fields
 * are public, and the getters and setters only read and write them without checks.
 */
package app.tts.ovs;

public class TtsParamsInfo {

    /**
     * msKey, ttsType and ovsTTSEper have setters but no getters; within this class only toString
     * reads them.
     */
    public String msKey;
    public String tokenUrl;
    public String ttsType;
    public String url;
    public String clientId;
    public String ovsTTSAue;
    public String ovsTTSEper;
    public String ovsTTSPdt;
    public String ovsTTSPer;
    public String secret;

    public String getClientId() {
        return clientId;
    }

    public void setMsKey(String msKey) {
        this.msKey = msKey;
    }

    public void setTokenUrl(String tokenUrl) {
        this.tokenUrl = tokenUrl;
    }

    public void setOvsTTSAue(String ovsTTSAue) {
        this.ovsTTSAue = ovsTTSAue;
    }

    public void setOvsTTSEper(String ovsTTSEper) {
        this.ovsTTSEper = ovsTTSEper;
    }

    public void setOvsTTSPdt(String ovsTTSPdt) {
        this.ovsTTSPdt = ovsTTSPdt;
    }

    public void setOvsTTSPer(String ovsTTSPer) {
        this.ovsTTSPer = ovsTTSPer;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setTtsType(String ttsType) {
        this.ttsType = ttsType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * deviceSn has no setter, so callers assign the public field directly; the HTTPS synthesis
     * request sends it as "sn".
     */
    public String getDeviceSn() {
        return deviceSn;
    }

    public String deviceSn;

    public String getTokenUrl() {
        return tokenUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getOvsTTSAue() {
        return ovsTTSAue;
    }

    public String getOvsTTSPdt() {
        return ovsTTSPdt;
    }

    public String getOvsTTSPer() {
        return ovsTTSPer;
    }

    public String getSecret() {
        return secret;
    }

    @Override
    public String toString() {
        // Lists every field except deviceSn, under the label "TTsParamsInfo".
        return "TTsParamsInfo{" +
                "msKey='" + msKey + '\'' +
                ", tokenUrl='" + tokenUrl + '\'' +
                ", ttsType='" + ttsType + '\'' +
                ", url='" + url + '\'' +
                ", clientId='" + clientId + '\'' +
                ", ovsTTSAue='" + ovsTTSAue + '\'' +
                ", ovsTTSEper='" + ovsTTSEper + '\'' +
                ", ovsTTSPdt='" + ovsTTSPdt + '\'' +
                ", ovsTTSPer='" + ovsTTSPer + '\'' +
                ", secret='" + secret + '\'' +
                '}';
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
