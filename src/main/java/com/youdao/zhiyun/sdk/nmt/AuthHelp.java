package com.youdao.zhiyun.sdk.nmt;

import com.youdao.zhiyun.sdk.common.util.SecurityUtil;
import com.youdao.zhiyun.sdk.common.util.SharedPreferencesUtil;
import com.youdao.zhiyun.sdk.common.util.TimeUtils;

import java.util.Date;

public class AuthHelp {

    /**
     * Requests activation for PRODUCT_ID using the static fields of YoudaoNMTApplication, so
     * YoudaoNMTApplication.init must have run first.
     */
    public static void authFromServer() {
        String params = OfflineNMT.params(
                YoudaoNMTApplication.getApplicationContext(),
                YoudaoNMTApplication.mAppKey,
                YoudaoNMTApplication.PRODUCT_ID);

        SecurityUtil.authFromServer(params, new SecurityUtil.AuthCallback() {
            @Override
            public void onResult(String result, int status) {
                if (status == SecurityUtil.SUCCESS) {
                    // The time and the server result are saved before OfflineNMT.init runs.
                    SharedPreferencesUtil.setLogTime(
                            YoudaoNMTApplication.getApplicationContext(),
                            YoudaoNMTApplication.PRODUCT_ID,
                            TimeUtils.dateToString(new Date()));
                    SharedPreferencesUtil.setNetworkResult(
                            YoudaoNMTApplication.getApplicationContext(),
                            YoudaoNMTApplication.PRODUCT_ID,
                            result);
                    // This overload takes no callback, so the InitCallback registered by the
                    // five-argument init stays pending.
                    OfflineNMT.init(YoudaoNMTApplication.getApplicationContext(), YoudaoNMTApplication.mlangDir, YoudaoNMTApplication.mBaseDir, YoudaoNMTApplication.mMaxThread);
                }else{

                    // Any status not listed below falls back to the server-error code.
                    int errorCode = OfflineNMT.ERROR_AUTH_SERVER_ERROR;
                    switch (status) {
                        case SecurityUtil.ERROR_AUTH_EXPIRED:
                            errorCode = OfflineNMT.ERROR_AUTH_EXPIRED;
                            break;
                        case SecurityUtil.ERROR_AUTH_SERVER_ERROR:
                            errorCode = OfflineNMT.ERROR_AUTH_SERVER_ERROR;
                            break;
                        case SecurityUtil.ERROR_AUTH_TIMEOUT:
                            errorCode = OfflineNMT.ERROR_AUTH_TIMEOUT;
                            break;
                        case SecurityUtil.ERROR_QUOTA_EXCEEDED:
                            errorCode = OfflineNMT.ERROR_QUOTA_EXCEEDED;
                            break;
                        case SecurityUtil.ERROR_SINGLE_DEVICE_QUOTA_EXCEEDED:
                            errorCode = OfflineNMT.ERROR_SINGLE_DEVICE_QUOTA_EXCEEDED;
                            break;
                        case SecurityUtil.ERROR_UNAUTHORIZED:
                            errorCode = OfflineNMT.ERROR_UNAUTHORIZED;
                            break;
                    }
                    // Reports the failure to the pending InitCallback, if any, and clears it.
                    OfflineNMT.returnInitResult(false, errorCode, "");
                }
            }
        });
    }
}
