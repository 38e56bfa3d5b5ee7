/*
 * Holds the static settings that AuthHelp reads and starts OfflineASR initialisation. init
 * refreshes those statics through the constructor only when no instance exists yet, the stored
 * context is null or the new app key is empty; otherwise earlier values stay while
 * OfflineASR.initial still receives the new arguments.
 */
package com.youdao.zhiyun.sdk.asr;

import android.content.Context;
import android.text.TextUtils;

public class YoudaoASRApplication {
    public static final String PRODUCT_ID = "7";
    public static Context mContext;
    public static String mAppKey;
    public static OfflineASR.Lang mLang;
    public static String mBaseDir;
    public static int mHclgMaxSize;
    public static YoudaoASRApplication application;

    public YoudaoASRApplication(Context context, String appKey, OfflineASR.Lang lang, String baseDir, int hclgMaxSize){
        // Keeps the application context rather than the caller's context.
        mContext = context.getApplicationContext();
        mAppKey = appKey;
        mLang = lang;
        mBaseDir = baseDir;
        mHclgMaxSize = hclgMaxSize;
    }

    /**
     * Passes 0 as hclgMaxSize.
     */
    public static void init(Context context, String appKey, OfflineASR.Lang lang, String baseDir, OfflineASR.InitCallback initCallback) {
        init(context, appKey, lang, baseDir, 0, initCallback);
    }

    public static void init(Context context, String appKey, OfflineASR.Lang lang, String baseDir, int hclgMaxSize, OfflineASR.InitCallback initCallback) {
        if (application == null || mContext == null || TextUtils.isEmpty(appKey))
            application = new YoudaoASRApplication(context, appKey, lang, baseDir, hclgMaxSize);
        OfflineASR.initial(context, lang, baseDir, hclgMaxSize, initCallback);
    }

    public static Context getApplicationContext() {
        return mContext;
    }

}
