/*
 * Runs the server authorisation step for the offline recogniser and, on success, continues into
 * OfflineASR initialisation. Every argument is read from the statics in YoudaoASRApplication, so
 * its init must have stored the context, app key, language and model settings first.
 */
package com.youdao.zhiyun.sdk.asr;

import com.youdao.zhiyun.sdk.common.util.SecurityUtil;
import com.youdao.zhiyun.sdk.common.util.SharedPreferencesUtil;
import com.youdao.zhiyun.sdk.common.util.TimeUtils;

import java.util.Date;

public class AuthHelp {

    public static void authFromServer() {
        SecurityUtil.authFromServer(OfflineASR.params(YoudaoASRApplication.getApplicationContext(),
                YoudaoASRApplication.mAppKey, YoudaoASRApplication.PRODUCT_ID),
                (result, code) -> {
                    // On success the time and raw server result are saved in shared preferences
                    // under PRODUCT_ID before the native init runs; the four-argument initial is
                    // used, so the callback stored by an earlier five-argument initial stays in
                    // place for the eventual result.
                    if (code == 0) {
                        SharedPreferencesUtil.setLogTime(YoudaoASRApplication.getApplicationContext(),
                                YoudaoASRApplication.PRODUCT_ID,
                                TimeUtils.dateToString(new Date()));
                        SharedPreferencesUtil.setNetworkResult(YoudaoASRApplication.getApplicationContext(),
                                YoudaoASRApplication.PRODUCT_ID,
                                result);
                        OfflineASR.initial(YoudaoASRApplication.getApplicationContext(), YoudaoASRApplication.mLang, YoudaoASRApplication.mBaseDir,
                                YoudaoASRApplication.mHclgMaxSize);
                    } else {
                        // Codes -7 to -3 map to specific OfflineASR errors; any other non-zero
                        // code keeps -1008, which equals ERROR_AUTH_SERVER_ERROR. For example code
                        // -4 reports ERROR_AUTH_EXPIRED and code -2 reports
                        // ERROR_AUTH_SERVER_ERROR.
                        int errorCode = -1008;
                        // Map server auth result codes to OfflineASR error codes
                        switch (code) {
                            case -7:
                                errorCode = OfflineASR.ERROR_AUTH_TIMEOUT;
                                break;
                            case -6:
                                errorCode = OfflineASR.ERROR_QUOTA_EXCEEDED;
                                break;
                            case -5:
                                errorCode = OfflineASR.ERROR_SINGLE_DEVICE_QUOTA_EXCEEDED;
                                break;
                            case -4:
                                errorCode = OfflineASR.ERROR_AUTH_EXPIRED;
                                break;
                            case -3:
                                errorCode = OfflineASR.ERROR_UNAUTHORIZED;
                                break;
                            default:
                                break;
                        }
                        // The empty message makes OfflineASRError fall back to the table text for
                        // the code.
                        OfflineASR.returnInitResult(false, errorCode, "");
                    }
                });
    }
}
