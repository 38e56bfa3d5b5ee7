package com.cm.speech;

import app.speech.audio.NetConfig;

/**
 * Process-wide settings of the legacy recognizer, written through the recognition service's
 * binder and read by the request loop. The qnet address and protocol go to NetConfig, where the
 * qnet decoder reads them.
 */
public class ASRContext {
    public enum EngineType {
        /** One utterance, then the session ends. */
        HAS_INTENT,
        /** Utterance after utterance while VAD stays on. */
        CONTINUOUS,
        /** Voiceprint enrolment: no speech timeout. */
        SPEAKER_ENROLL
    }

    public static volatile EngineType engineType = EngineType.HAS_INTENT;
    /** "name|||address" of the recognition server; the service refreshes the address. */
    public static volatile String hostInfo = "";
    public static volatile boolean cacheEnabled;
    public static volatile boolean locationEnabled;
    public static volatile String serverUrl;
    public static volatile String serverPtc;
    public static volatile String userSemantics;
    public static volatile String decoderParams;
    public static volatile int language;
    public static volatile String qnetMt;

    public static void setHost(String host) {
        hostInfo = host == null ? "" : host;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static void setServerPtc(String ptc) {
        serverPtc = ptc;
    }

    public static void setUserSemantics(String params) {
        userSemantics = params;
    }

    public static void setDecoderParams(String params) {
        decoderParams = params;
    }

    public static void setLanguage(int lang) {
        language = lang;
    }

    public static void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public static void setEnabled(boolean enabled) {
        locationEnabled = enabled;
    }

    public static void setQnetServerUrl(String url) {
        NetConfig.qnetUrl = url;
    }

    public static void setQnetMt(String mt) {
        qnetMt = mt;
    }

    public static void setQnetProtocol(String protocol) {
        NetConfig.protocol = protocol;
    }
}
