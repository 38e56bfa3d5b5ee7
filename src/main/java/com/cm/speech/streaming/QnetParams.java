package com.cm.speech.streaming;

import org.json.JSONException;
import org.json.JSONObject;

import app.speech.audio.NetConfig;

/**
 * Parameters of one qnet request. StreamingAsrQnetDecoder fills them; StreamingQnet passes
 * getCreateConfig() to Streaming.qnetCreate and uses the user id as the stream's sid.
 */
public class QnetParams {
    private String protocol;
    private String flag;
    private String sn;
    private int timestamp;
    private int packageNum;
    private String appId;
    private String ttsParam;
    private String version;
    private String userId;
    private int seq;
    private String route;

    public void setProtocol(String protocol) { this.protocol = protocol; }
    public String getProtocol() { return protocol; }
    public void setFlag(String flag) { this.flag = flag; }
    public String getFlag() { return flag; }
    public void setSn(String sn) { this.sn = sn; }
    public String getSn() { return sn; }
    public void setTimestamp(int timestamp) { this.timestamp = timestamp; }
    public int getTimestamp() { return timestamp; }
    public void setPackageNum(int packageNum) { this.packageNum = packageNum; }
    public int getPackageNum() { return packageNum; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppId() { return appId; }
    public void setTtsParam(String ttsParam) { this.ttsParam = ttsParam; }
    public String getTtsParam() { return ttsParam; }
    public void setVersion(String version) { this.version = version; }
    public String getVersion() { return version; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserId() { return userId; }
    public void setSeq(int seq) { this.seq = seq; }
    public int getSeq() { return seq; }
    public void setRoute(String route) { this.route = route; }
    public String getRoute() { return route; }

    /** The request's session id: the user id the decoder sets. */
    public String getSid() {
        return userId;
    }

    /** JSON for Streaming.qnetCreate: the server address from NetConfig plus these fields. */
    public String getCreateConfig() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", NetConfig.qnetUrl);
            json.put("protocol", protocol);
            json.put("flag", flag);
            json.put("sn", sn);
            json.put("timestamp", timestamp);
            json.put("package_num", packageNum);
            json.put("app_id", appId);
            json.put("tts_param", ttsParam);
            json.put("version", version);
            json.put("user_id", userId);
            json.put("seq", seq);
            json.put("route", route);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
