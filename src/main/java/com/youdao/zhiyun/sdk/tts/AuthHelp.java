/*
 * Requests authorization for the offline engine. It builds native request parameters from the
 * stored app key and product id and sends them through SecurityUtil. On code 0 it saves the
 * current time and the server response in shared preferences, then starts native initialization
 * with the settings held in YoudaoTTSApplication's static fields. Any other code is mapped to an
 * OfflineTTS error and delivered through returnInitResult to whatever init callback is stored.
 */
package com.youdao.zhiyun.sdk.tts;

import android.content.Context;

import com.youdao.zhiyun.sdk.common.util.SecurityUtil;
import com.youdao.zhiyun.sdk.common.util.SharedPreferencesUtil;
import com.youdao.zhiyun.sdk.common.util.TimeUtils;

import java.util.Date;

/**
 * 类: AuthHelp
 * 描述: 鉴权类
 */
public class AuthHelp {
    /**
     * 描述: 用于向服务的api发送请求
     */
    public static void authFromServer() {
        final Context context = YoudaoTTSApplication.getApplicationContext();
        String productId = YoudaoTTSApplication.PRODUCT_ID;
        String params = OfflineTTS.params(context,
                YoudaoTTSApplication.mAppKey,
                productId);
        // The lambda receives the server response s and a status code, and reads
        // YoudaoTTSApplication's static fields at that moment, so those fields must already be
        // filled, as YoudaoTTSApplication.init does.
        SecurityUtil.authFromServer(params, (s, code) -> {
            if (code == 0) {
                SharedPreferencesUtil.setLogTime(YoudaoTTSApplication.getApplicationContext(),
                        YoudaoTTSApplication.PRODUCT_ID, TimeUtils.dateToString(new Date()));
                SharedPreferencesUtil.setNetworkResult(YoudaoTTSApplication.getApplicationContext(),
                        YoudaoTTSApplication.PRODUCT_ID, s);
                OfflineTTS.initial(YoudaoTTSApplication.getApplicationContext(), YoudaoTTSApplication.mLang,
                        YoudaoTTSApplication.mLangSpeed, YoudaoTTSApplication.mBaseDir, YoudaoTTSApplication.mThreadNum);
            } else {
                // Codes -3 to -7 map to specific errors; for example, -4 becomes
                // ERROR_AUTH_EXPIRED (-3004), while any other nonzero code, such as -2, keeps the
                // default ERROR_AUTH_SERVER_ERROR (-3008).
                int errCode = OfflineTTS.ERROR_AUTH_SERVER_ERROR;
                switch (code) {
                    case -3:
                        errCode = OfflineTTS.ERROR_UNAUTHORIZED;
                    break;
                    case -4:
                        errCode = OfflineTTS.ERROR_AUTH_EXPIRED;
                    break;
                    case -5:
                        errCode = OfflineTTS.ERROR_SINGLE_DEVICE_QUOTA_EXCEEDED;
                    break;
                    case -6:
                        errCode = OfflineTTS.ERROR_QUOTA_EXCEEDED;
                    break;
                    case -7:
                        errCode = OfflineTTS.ERROR_AUTH_TIMEOUT;
                    break;
                }
                OfflineTTS.returnInitResult(false, errCode, "");
            }
        });
    }
}
