package com.welnonix.lib_base.retrofit.enums;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * How much of each request and reply the HTTP log shows.
 */
public enum HttpLevel {
    NONE, BASIC, HEADERS, BODY;

    public static HttpLoggingInterceptor.Level conver(HttpLevel level) {
        return HttpLoggingInterceptor.Level.valueOf(level.name());
    }
}
