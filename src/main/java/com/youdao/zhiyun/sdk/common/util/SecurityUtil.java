package com.youdao.zhiyun.sdk.common.util;

import android.net.Uri;

import com.youdao.zhiyun.sdk.common.network.HttpHelper;

import app.activation.callback.ActivationResponseHandler;
import app.config.store.LocalServer;

import java.util.UUID;

public class SecurityUtil {
    public final static String LOG_TAG = "youdao_sdk";

    public static final String AUTHORIZATION_SERVER_URL = LocalServer.url("/youdao/v1/offline", "https://openapi.youdao.com/v1/offline");

    /**
     * These statuses are passed to AuthCallback. AuthHelp maps each one to the matching OfflineNMT
     * code.
     */
    public static final int SUCCESS = 0; // nop error info

    public static final int ERROR_UNAUTHORIZED = -3;

    public static final int ERROR_AUTH_EXPIRED = -4;

    public static final int ERROR_SINGLE_DEVICE_QUOTA_EXCEEDED = -5;

    public static final int ERROR_QUOTA_EXCEEDED = -6;

    public static final int ERROR_AUTH_TIMEOUT = -7;

    public static final int ERROR_AUTH_SERVER_ERROR = -8;

    public static String urlEncode(String url) {
        String encodeUrl = null;
        encodeUrl = Uri.encode(url);
        return encodeUrl;
    }

    public static String urlDecode(String url) {
        String decodeUrl = null;
        decodeUrl = Uri.decode(url);
        return decodeUrl;
    }

    public static String uuid() {
        return UUID.randomUUID().toString();
    }

    public interface AuthCallback {
        void onResult(String result, int errorCode);
    }

    public static void authFromServer(String params, AuthCallback callback) {
        // The 10_000 ms is used for both the connect and read timeouts. This returns immediately,
        // and the result arrives through the callback.
        HttpHelper.postRequest(AUTHORIZATION_SERVER_URL, params, new ActivationResponseHandler(callback), 10_000);
    }
}
