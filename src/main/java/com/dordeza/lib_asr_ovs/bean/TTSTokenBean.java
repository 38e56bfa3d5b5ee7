/*
 * Plain holder for a TTS token reply: the code, expire, expire_duration and token strings, kept in
 * public fields with matching getters and setters and printed by toString.
 */
package com.dordeza.lib_asr_ovs.bean;

public class TTSTokenBean {
    /**
     * Every field is a public String, so callers can skip the setters. The setters do no checks,
     * so null and numeric-looking values are stored as given.
     */
    public String code;
    public String expire;
    public String expire_duration;
    public String token;

    public String getCode() {
        return code;
    }

    public String getExpire() {
        return expire;
    }

    public String getExpire_duration() {
        return expire_duration;
    }

    public String getToken() {
        return token;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setExpire_duration(String expire_duration) {
        this.expire_duration = expire_duration;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "TTSTokenBean{" +
                "code='" + code + '\'' +
                ", expire='" + expire + '\'' +
                ", expire_duration='" + expire_duration + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
