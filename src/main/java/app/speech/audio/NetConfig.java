package app.speech.audio;

/**
 * Process-wide network settings of the legacy recognizer (the service, the request and the qnet
 * decoder read and write them). init copies what the request knows; the service sets the client
 * credentials and the transport switches.
 */
public class NetConfig {
    public static volatile boolean useH2;
    public static volatile String qnetUrl;
    public static volatile String clientId;
    public static volatile String clientSecret;
    public static volatile String protocol;
    public static volatile String appId;
    public static volatile String key;
    public static volatile String version;
    public static volatile String route;
    public static volatile NetInitParams initParams;

    /** Keeps the request's parameters; a qnet address or product id given there replaces the old. */
    public static synchronized void init(NetInitParams params) {
        initParams = params;
        if (params == null) {
            return;
        }
        if (params.qnetUrl != null && !params.qnetUrl.isEmpty()) {
            qnetUrl = params.qnetUrl;
        }
        if (params.pid != null && !params.pid.isEmpty()) {
            appId = params.pid;
        }
        version = params.version;
    }
}
