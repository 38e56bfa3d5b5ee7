/*
 * Wraps one asynchronous TranslateSDK call and writes each outcome into the ResultBean the caller
 * passed in. The translation, or the error text, goes into mt_result as a small JSON with
 * from_type and to_type, and the whole bean is serialized with fastjson for the listener. Each SDK
 * callback ends in one listener.onSuccess call, with status 0 only for a successful result.
 */
package com.cm.speech.localservice.jicheng;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.results.ResultBean;
import com.melrario.trans.libs.ITranslateObserver;
import com.melrario.trans.libs.TranslateInfo;
import com.melrario.trans.libs.TranslateSDK;

/**
 * 调用 集成翻译模块
 */
public class JiChengClient {
    public final String TAG = "JiChengClient";

    /**
     * @param type        目标语言类型
     * @param lang        集成翻译参数
     * @param fromText    要翻译的内容
     * @param target      集成的原始语言
     * @param toLang      目标语言
     * @param listener    回调
     */
    public void getTranslate(Context context, final ResultBean finalResult, final int type, String lang, String
            fromText, String target, final String toLang, final Jicheng.TranslateListener listener) {
        CLog.i(TAG, "text:" + fromText + ";from:" + target + ";to:" + toLang + ";start time:" + System
                .currentTimeMillis());
        // from_type comes from the bean's current asr lang and to_type from the type argument;
        // Jicheng sets the bean's lang to the target before a reverse pass, so both fields follow
        // the direction of that call.
        final int fromType = finalResult.getAsr_param().getLang();

        TranslateInfo translateInfo = new TranslateInfo();
        // The parameter named target is used as the source language code and toLang as the target;
        // lang is passed to the SDK as its own argument, and type is used only for to_type.
        translateInfo.setSourceLanguageCode(target);
        translateInfo.setSourceLanguageText(fromText);
        translateInfo.setTargetLanguageCode(toLang);
        try {
            TranslateSDK.translateAsync(context, lang, translateInfo, new
                    ITranslateObserver() {
                        @Override
                        public void onTranslateError(int errorCode, String errorInfo) {
                            CLog.i(TAG, "back time:" + System.currentTimeMillis());
                            CLog.i(TAG, "err msg:" + errorInfo);
                            // On error the error text fills the trans_nbest slot, and the SDK
                            // error code becomes both err_no and the listener status.
                            String mtResult = "{\"trans_nbest\":\"" + errorInfo + "\",\"from_type\":" +
                                    fromType + ",\"to_type\":" + type + "}";
                            finalResult.setMt_result(mtResult);
                            finalResult.getAsr_param().setErr_no(errorCode);
                            listener.onSuccess(errorCode, errorInfo, errorInfo, JSON
                                    .toJSONString
                                            (finalResult));

                        }

                        @Override
                        public void onTranslateResult(TranslateInfo.TranslateResult
                                                              translateResult) {
                            CLog.i(TAG, "back time:" + System.currentTimeMillis());
                            CLog.i(TAG, "jicheng" + (translateResult != null ? translateResult.getTargetText() : null));
                            // Only a non-null result with status 8200 counts as success; it sets
                            // pkg_type to translate and reports status 0 with the result's getFl
                            // value as the language.
                            if (translateResult != null && translateResult
                                    .getStatus()
                                    == 8200) {
                                String re = "{\"trans_nbest\":\"" + translateResult.getTargetText()
                                        + "\",\"from_type\":" + fromType + ",\"to_type\":" + type
                                        + "}";
                                finalResult.setMt_result(re);
                                finalResult.getAsr_param().setPkg_type("translate");
                                listener.onSuccess(0, translateResult.getFl(), translateResult
                                        .getTargetText(), JSON.toJSONString(finalResult));
                            } else {
                                // Any other result is reported as status -1 with empty texts;
                                // err_no is set to -5003 and mt_result keeps its previous value.
                                finalResult.getAsr_param().setErr_no(-5003);
                                listener.onSuccess(-1, "", "", JSON.toJSONString(finalResult));
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            CLog.u("exception", e.getMessage());

        }
    }
}
