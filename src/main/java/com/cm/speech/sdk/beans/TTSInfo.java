/*
 * Holds four strings, url, tokenUrl, key and ttsType, through public fields plus getters and
 * setters.
 */
package com.cm.speech.sdk.beans;

/**
 * With no constructor declared, Java supplies a no-argument one, so each field stays null until a
 * setter or a direct write fills it.
 */
public class TTSInfo {
    public String url;
    public String tokenUrl;
    public String key;
    public String ttsType;

    public String getKey() {
        return key;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }

    public String getTtsType() {
        return ttsType;
    }

    public String getUrl() {
        return url;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTokenUrl(String tokenUrl) {
        this.tokenUrl = tokenUrl;
    }

    public void setTtsType(String ttsType) {
        this.ttsType = ttsType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints the four fields in TTSInfo{url='...', ...} form.
     */
    @Override
    public String toString() {
        return "TTSInfo{" +
                "url='" + url + '\'' +
                ", tokenUrl='" + tokenUrl + '\'' +
                ", key='" + key + '\'' +
                ", ttsType='" + ttsType + '\'' +
                '}';
    }
}
