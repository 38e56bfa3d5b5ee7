package com.youdao.zhiyun.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    /**
     * All entries share one private preferences file. Each key is a prefix plus a product id, e.g.
     * "OFFLINE_ID_KEY_2" for product "2".
     */
    public static String OFFLINE_TABLE = "OFFLINE_TABLE";

    public static String OFFLINE_ID_KEY = "OFFLINE_ID_KEY_";

    public static String OFFLINE_TIME_LOG_KEY = "OFFLINE_TIME_LOG_KEY_";

    /**
     * Returns null if nothing has been stored yet.
     */
    public static String getLogTime(Context context, String pid){

        SharedPreferences sp = context.getSharedPreferences(OFFLINE_TABLE, Context.MODE_PRIVATE);

        String id = sp.getString(OFFLINE_TIME_LOG_KEY + pid, null);

        return id;
    }

    /**
     * apply() writes to disk asynchronously, but later reads in this process see the new value
     * immediately.
     */
    public static void setLogTime(Context context, String key, String value){

        SharedPreferences sp = context.getSharedPreferences(OFFLINE_TABLE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putString(OFFLINE_TIME_LOG_KEY + key, value);

        editor.apply();
    }

    public static String getLocalResult(Context context, String productId){
        SharedPreferences sp = context.getSharedPreferences(OFFLINE_TABLE, Context.MODE_PRIVATE);

        String id = sp.getString(OFFLINE_ID_KEY + productId, null);

        return id;
    }

    public static void setNetworkResult(Context context, String productId, String value){

        SharedPreferences sp = context.getSharedPreferences(OFFLINE_TABLE, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        editor.putString(OFFLINE_ID_KEY + productId, value);

        editor.apply();
    }

}
