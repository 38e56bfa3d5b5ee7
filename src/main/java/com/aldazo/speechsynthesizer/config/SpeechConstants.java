package com.aldazo.speechsynthesizer.config;

/**
 * Fixed values of the synthesis client. SERVER_URL is set from the "server" parameter.
 */
public class SpeechConstants {
    public static String SERVER_URL = "";
    public static final int DEFAULT_CONNECTION_TIMEOUT = 5000;
    public static final String VERSION_NAME = "1.0.0";
}
