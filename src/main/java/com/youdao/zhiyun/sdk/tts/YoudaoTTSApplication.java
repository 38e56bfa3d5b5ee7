/*
 * Keeps the offline engine's settings in static fields, so code such as AuthHelp can read them
 * without arguments, and passes init on to OfflineTTS.initial along with the caller's callback.
 */
package com.youdao.zhiyun.sdk.tts;

import android.content.Context;
import android.text.TextUtils;

public class YoudaoTTSApplication {

    public static YoudaoTTSApplication application;

    public static Context mContext;

    public static String mAppKey;
    public static OfflineTTS.Lang mLang;
    public static double mLangSpeed;
    public static String mBaseDir;
    public static int mThreadNum;
    public static String PRODUCT_ID = "5";

    public static Context getApplicationContext() {
        return mContext;
    }

    public YoudaoTTSApplication(Context context, String appKey, OfflineTTS.Lang lang, double langSpeed, String baseDir, int threadNum) {
        mContext = context.getApplicationContext();
        mAppKey = appKey;
        mLang = lang;
        mLangSpeed = langSpeed;
        mBaseDir = baseDir;
        mThreadNum = threadNum;
    }

    public static void init(Context context, String appKey, OfflineTTS.Lang lang, double langSpeed, String baseDir, int threadNum, OfflineTTS.InitCallback callback) {
        // Settings are replaced only when none are stored yet or appKey is empty; otherwise the
        // first call's values stay in the static fields, while the new arguments still go to
        // OfflineTTS.initial.
        if (application == null || mContext == null || TextUtils.isEmpty(appKey)) {
            application = new YoudaoTTSApplication(context, appKey, lang, langSpeed, baseDir, threadNum);
        }
        OfflineTTS.initial(context, lang, langSpeed, baseDir, threadNum, callback);
    }

}
