package app.speech.audio;

/**
 * What the recognition request hands to NetConfig.init: audio sample rate, product id, server
 * addresses and the client's app, device id, SDK version and platform.
 */
public class NetInitParams {
    public final int sampleRate;
    public final String pid;
    public final String h2Url;
    public final String qnetUrl;
    public final String app;
    public final String devId;
    public final String version;
    public final String platform;

    public NetInitParams(int sampleRate, String pid, String h2Url, String qnetUrl, String app,
                         String devId, String version, String platform) {
        this.sampleRate = sampleRate;
        this.pid = pid;
        this.h2Url = h2Url;
        this.qnetUrl = qnetUrl;
        this.app = app;
        this.devId = devId;
        this.version = version;
        this.platform = platform;
    }
}
