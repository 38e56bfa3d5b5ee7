/*
 * Mutable bag of session settings: flags, language values, tenant info, tokens, hosts, ports, ids
 * and decode parameters. Callers may read and write each field directly or through the getter and
 * setter of the same name, and both paths touch the same state, with no validation or locking of
 * any value. Apart from port, which starts at 11244, every field begins at the Java default of
 * null, 0 or false.
 */
package com.cm.speech.sdk.beans;

public class Params {
    /**
     * Read by isInit() and written by setInit(); Java keeps fields and methods in separate
     * namespaces, so the shared name does not clash.
     */
    public boolean isInit = false; //是否初始化
    public boolean isOffline = false; //是否离线
    public int audio_type;
    public String AsrLang;
    public String MtLang;
    public String T_default_pair;
    public String tenant_info;
    public String token;
    public String decodeParam;
    public String default_cm_host;
    /**
     * Separate from host and port: this port has no initializer and starts at 0, unlike port
     * below.
     */
    public int default_cm_port;
    public String jicheng_param;
    public String asrUrl;
    public String Sn;
    public String UUID;
    public String data;
    public String host;
    /**
     * The only field with a non-default starting value; a caller that never calls setPort reads
     * 11244 here.
     */
    public int port = 11244;
    public int audioFormat;
    public int lang;
    public String protocol;
    public String sid;
    public String toLang;
    public int pid;
    public String appToken;
    public String appUID;
    public String mt;
    public String index;


    public int serverType;

    public String getAppToken() {
        return appToken;
    }

    public String getAppUID() {
        return appUID;
    }

    public String getAsrLang() {
        return AsrLang;
    }

    public String getAsrUrl() {
        return asrUrl;
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    public int getAudio_type() {
        return audio_type;
    }

    public String getData() {
        return data;
    }

    public String getDecodeParam() {
        return decodeParam;
    }

    public String getDefault_cm_host() {
        return default_cm_host;
    }

    public int getDefault_cm_port() {
        return default_cm_port;
    }

    public String getHost() {
        return host;
    }

    public String getIndex() {
        return index;
    }

    public String getJicheng_param() {
        return jicheng_param;
    }

    public int getLang() {
        return lang;
    }

    public String getMt() {
        return mt;
    }

    public String getMtLang() {
        return MtLang;
    }

    public int getPid() {
        return pid;
    }

    public int getPort() {
        return port;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getServerType() {
        return serverType;
    }

    public String getSid() {
        return sid;
    }

    public String getSn() {
        return Sn;
    }

    public String getT_default_pair() {
        return T_default_pair;
    }

    public String getTenant_info() {
        return tenant_info;
    }

    public String getToLang() {
        return toLang;
    }

    public String getToken() {
        return token;
    }

    public String getUUID() {
        return UUID;
    }

    public boolean isInit() {
        return isInit;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public void setAppUID(String appUID) {
        this.appUID = appUID;
    }

    public void setAsrLang(String asrLang) {
        // The parameter asrLang differs from the field AsrLang only in case, so this bare
        // assignment reaches the field; naming the parameter AsrLang would make it assign to
        // itself and leave the field unchanged.
        AsrLang = asrLang;
    }

    public void setAsrUrl(String asrUrl) {
        this.asrUrl = asrUrl;
    }

    public void setAudioFormat(int audioFormat) {
        this.audioFormat = audioFormat;
    }

    public void setAudio_type(int audio_type) {
        this.audio_type = audio_type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDecodeParam(String decodeParam) {
        this.decodeParam = decodeParam;
    }

    public void setDefault_cm_host(String default_cm_host) {
        this.default_cm_host = default_cm_host;
    }

    public void setDefault_cm_port(int default_cm_port) {
        this.default_cm_port = default_cm_port;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setInit(boolean init) {
        // Writes the field isInit; the parameter is named init, so no this. prefix is needed.
        isInit = init;
    }

    public void setJicheng_param(String jicheng_param) {
        this.jicheng_param = jicheng_param;
    }

    public void setLang(int lang) {
        this.lang = lang;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public void setMtLang(String mtLang) {
        // Same case-only difference as setAsrLang: the parameter is mtLang, the field MtLang.
        MtLang = mtLang;
    }

    public void setOffline(boolean offline) {
        // Writes isOffline, the same field that isOffline() returns.
        isOffline = offline;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPort(int port) {
        // Overwrites the 11244 default with no range check, so 0, negative values or values above
        // 65535 are stored as given.
        this.port = port;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSn(String sn) {
        // The field is Sn and the parameter sn, so this assignment reaches the field.
        Sn = sn;
    }

    public void setT_default_pair(String t_default_pair) {
        // The parameter t_default_pair differs from the field T_default_pair only in the case of
        // its first letter, so this reaches the field.
        T_default_pair = t_default_pair;
    }

    public void setTenant_info(String tenant_info) {
        this.tenant_info = tenant_info;
    }

    public void setToLang(String toLang) {
        this.toLang = toLang;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    /**
     * Builds a one-line Params{name=value, ...} string; String fields are wrapped in single quotes
     * and a null one prints as null, while ints and booleans print bare, e.g. port=11244 when
     * setPort was never called.
     */
    @Override
    public String toString() {
        return "Params{" +
                "isInit=" + isInit +
                ", isOffline=" + isOffline +
                ", MtLang='" + MtLang + '\'' +
                ", serverType=" + serverType +
                ", asrUrl='" + asrUrl + '\'' +
                ", protocol='" + protocol + '\'' +
                ", Sn='" + Sn + '\'' +
                ", mt='" + mt + '\'' +
                ", pid=" + pid +
                ", sid='" + sid + '\'' +
                ", UUID='" + UUID + '\'' +
                ", data='" + data + '\'' +
                ", host='" + host + '\'' +
                ", lang=" + lang +
                ", port=" + port +
                ", audioFormat=" + audioFormat +
                ", index='" + index + '\'' +
                ", AsrLang='" + AsrLang + '\'' +
                ", tenant_info='" + tenant_info + '\'' +
                ", token='" + token + '\'' +
                ", decodeParam='" + decodeParam + '\'' +
                ", jicheng_param='" + jicheng_param + '\'' +
                ", T_default_pair='" + T_default_pair + '\'' +
                ", audio_type=" + audio_type +
                ", default_cm_host='" + default_cm_host + '\'' +
                ", default_cm_port=" + default_cm_port +
                ", appUID='" + appUID + '\'' +
                ", appToken='" + appToken + '\'' +
                '}';
    }
}
