/*
 * Mutable holder for speech service settings: a key, an auth key, a URL, a token, a voice, a
 * gender, a style and a second key, each kept in a public field with plain accessors.
 */
package bing.tts;

public class BingTtsBean {

    public String ttsKey;
    public String ttsToken;
    public String gender;
    public String style;
    /**
     * Has a getter but no setter, so it can only be assigned through the public field.
     */
    public String ttsAuthKey;
    public String ttsUrl;

    public String getStyle() {
        return style;
    }

    public String getGender() {
        return gender;
    }

    public String getMsKey() {
        return msKey;
    }

    public void setTtsKey(String ttsKey) {
        this.ttsKey = ttsKey;
    }

    public String msKey;
    public String voice;

    public void setTtsToken(String token) {
        ttsToken = token;
    }

    public String getTtsToken() {
        return ttsToken;
    }

    public String getTtsUrl() {
        return ttsUrl;
    }

    public String getVoice() {
        return voice;
    }

    /**
     * Covers every field except style, under labels that differ from the field names; for example,
     * ttsKey appears as msTTSKEY and ttsAuthKey as msTTSAuthkey.
     */
    @Override
    public String toString() {
        return "TTSBean{" +
                ", msTTSKEY='" + ttsKey + '\'' +
                ", msTTSAuthkey='" + ttsAuthKey + '\'' +
                ", msTTSURL='" + ttsUrl + '\'' +
                ", msTTSToken='" + ttsToken + '\'' +
                ", msVoice='" + voice + '\'' +
                ", msKey='" + msKey + '\'' +
                ", gender='" + gender + '\'' +
                '}';
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMsKey(String msKey) {
        this.msKey = msKey;
    }

    public String getTtsAuthKey() {
        return ttsAuthKey;
    }

    public String getTtsKey() {
        return ttsKey;
    }

    public void setTtsUrl(String ttsUrl) {
        this.ttsUrl = ttsUrl;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }
}
