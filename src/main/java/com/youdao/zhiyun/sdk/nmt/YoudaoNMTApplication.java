package com.youdao.zhiyun.sdk.nmt;

import android.content.Context;
import android.text.TextUtils;

public class YoudaoNMTApplication {

    /**
     * The product id used in the preference keys and the auth request.
     */
    public static String PRODUCT_ID = "2";

    public static YoudaoNMTApplication application = null;

    public static Context mContext;

    public static String mAppKey;

    public static String mlangDir;

    public static String mBaseDir;

    public static int mMaxThread;

    public YoudaoNMTApplication(Context context, String appKey, String langDir, String baseDir, int maxThread) {
        // Keeps the application context, so a passed Activity is not retained.
        mContext = context.getApplicationContext();
        mAppKey = appKey;
        mlangDir = langDir;
        mBaseDir = baseDir;
        mMaxThread = maxThread;
    }

    public static void init(Context context, String appKey, String langDir, String baseDir, int maxThread, OfflineNMT.InitCallback callback) {
        // Settings are replaced only on the first call, or when mContext is null or appKey is
        // empty. OfflineNMT.init still receives this call's directories and thread count.
        if (application == null || mContext == null || TextUtils.isEmpty(appKey)) {
            application = new YoudaoNMTApplication(context, appKey, langDir, baseDir, maxThread);
        }
        OfflineNMT.init(context, langDir, baseDir, maxThread, callback);
    }

    public static Context getApplicationContext(){
        return mContext;
    }
}
