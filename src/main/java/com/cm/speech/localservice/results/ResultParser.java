/*
 * Receives each raw server response as a ServiceCallBack, turns it into ResultBean-shaped JSON or
 * a ResultBean object, and routes it to the registered callBack or to the next tenant for the same
 * sid. onComplete works in two stages. First it reads keys such as Sid, AsrText, MtText and
 * AudioContent and builds a translate result itself. If that stage neither returns nor succeeds,
 * it parses the text as a ResultBean and dispatches by the tenant name TenantController holds for
 * the sid. lastResult holds a "jicheng" result until an audio-only message completes it.
 */
package com.cm.speech.localservice.results;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.BaseTenant;
import com.cm.speech.localservice.TenantController;
import com.cm.speech.localservice.cmcm.CmTenant;
import com.cm.speech.localservice.wss.DataInfo;
import com.cm.speech.localservice.wss.ServiceCallBack;
import com.cm.speech.localservice.wss.WSSEngine;
import com.cm.speech.sdk.beans.Params;

import app.speech.LanguageIdMap;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 处理服务器返回的语音转换后的结果
 */

public class ResultParser implements ServiceCallBack {
    public final String TAG = "ResultParser";
    /**
     * Created lazily by getParser; every caller of getParser shares this object's callBack and
     * lastResult.
     */
    public static ResultParser parser;
    public ServiceCallBack callBack;
    /**
     * Assigned in the "orion" branch from getNextTenant just before the bean is sent to it.
     */
    public BaseTenant tenant;
    public Context context;

    /**
     * Set only in the "jicheng" branch and completed by a later message that has a sid but no
     * AsrText; delivery paths reset it to null.
     */
    public ResultBean lastResult;

    public static ResultParser getParser() {
        if (parser == null) {
            parser = new ResultParser();
        }
        return parser;
    }

    /**
     * Must be set before responses arrive, since every delivery path dereferences callBack.
     */
    public void setServiceCallBack(ServiceCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Empty input is dropped without notifying callBack. A first-stage exception is logged and the
     * original result string goes on to the second stage, which also runs when sid is empty and
     * errorCode is 0.
     */
    @Override
    public void onComplete(int errorCode, String result) {
        String decodePa = result;
        CLog.d(TAG, "服务端返回数据：" + decodePa);
        if (TextUtils.isEmpty(result)){
            return;
        }
        try {

            JSONObject resultObject = JSON.parseObject(decodePa);
            String sid = resultObject.getString("Sid");
            // Both key spellings are accepted; Sid wins when both are present.
            if (TextUtils.isEmpty(sid)) {
                sid = resultObject.getString("sid");
            }

            String text = resultObject.getString("AsrText");
            // Every error code takes this branch, as do successes with both sid and AsrText; a
            // success with a sid but no text goes to the audio follow-up branch below.
            if (errorCode != 0 || (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(text))) {
                ResultBean bean = new ResultBean();
                String data = resultObject.getString("AudioContent");
                // Both cases set tts_param, so the bean always carries that part, with tts_body
                // left null when AudioContent is empty.
                if (!TextUtils.isEmpty(data)) {
                    Log.d(TAG, "AudioContent is not empty");
                    ResultBean.Tts_paramEntity tts_paramEntity = new ResultBean.Tts_paramEntity();
                    tts_paramEntity.setTts_body(data);
                    bean.setTts_param(tts_paramEntity);
                } else {
                    ResultBean.Tts_paramEntity tts_paramEntity = new ResultBean.Tts_paramEntity();
                    bean.setTts_param(tts_paramEntity);
                }
                ResultBean.Asr_paramEntity asrParamEntity = new ResultBean.Asr_paramEntity();
                asrParamEntity.setPkg_type("translate");
                asrParamEntity.setErr_no(errorCode);
                asrParamEntity.setSid(sid);
                asrParamEntity.setStatus(3);
                String a = resultObject.getString("AsrText");
                if (errorCode == 0) {
                    String srcLang = resultObject.getString("SrcLang");
                    // LangCode is the fallback when SrcLang is missing, and the chosen code is
                    // mapped to a numeric id by LanguageIdMap.
                    if (TextUtils.isEmpty(srcLang)) {
                        srcLang = resultObject.getString("LangCode");
                    }
                    asrParamEntity.setLang(LanguageIdMap.getInstance().getLangId(srcLang));
                    ResultBean.Asr_contentEntity asr_contentEntity = new ResultBean.Asr_contentEntity();
                    if (TextUtils.isEmpty(a)) {
                        a = "";
                    }
                    List<String> nbest = new ArrayList<>();
                    nbest.add(a);
                    asr_contentEntity.setNbest(nbest);
                    String mtText = resultObject.getString("MtText");
                    if (mtText == null) {
                        mtText = "";
                    }
                    // The per-sid Intent holds the request params as JSON; AsrLang inside it is
                    // itself JSON with keys "a" and "b".
                    Intent intent = TenantController.getController().getIntent(sid);
                    String strParam = intent.getStringExtra("params");
                    if (!TextUtils.isEmpty(strParam)) {
                        Params params = JSON.parseObject(strParam, Params.class);
                        String lan1 = JSON.parseObject(params.getAsrLang()).getString("a");
                        String lan2 = JSON.parseObject(params.getAsrLang()).getString("b");
                        JSONObject mtLang = JSON.parseObject(params.getMtLang());
                        String fromType;
                        String toType;
                        // One-way case with no "b": the source is "a", and the target ends up as
                        // params.getToLang(), replacing the MtLang target read just before.
                        if (TextUtils.isEmpty(lan2)) {
                            fromType = lan1;
                            toType = mtLang.getString("target");
                            if (params != null) {
                                toType = params.getToLang();
                            }
                        } else {
                            // Two-way case: MtLang maps "a" and "b" each to a value. If a's value
                            // equals the server's SrcLang the direction is a to b, otherwise b to
                            // a. For example, with a mapped to "X" and SrcLang "X", from_type is a
                            // and to_type is b.
                            String member1 = mtLang.getString(lan1);
                            String member2 = mtLang.getString(lan2);
                            if (TextUtils.equals(member1, srcLang)) {
                                fromType = lan1;       //原语言
                                toType = lan2;         //目标语言
                            } else {
                                toType = lan1;
                                fromType = lan2;
                            }
                        }
                        CLog.d(TAG, "to lang is:"+(TextUtils.isEmpty(toType)?"null":toType));
                        JSONObject mtResult = new JSONObject();
                        mtResult.put("trans_nbest", mtText);
                        mtResult.put("from_type", fromType);
                        mtResult.put("to_type", toType);
                        bean.setAsr_content(asr_contentEntity);
                        bean.setMt_result(JSON.toJSONString(mtResult));
                        bean.setAsr_param(asrParamEntity);
                        // When another tenant is chained for this sid, it receives the bean object
                        // and callBack is not called; only the last link serializes and reports.
                        BaseTenant nestTenant = TenantController.getController().getNextTenant(sid);
                        if (nestTenant != null) {
                            // 将服务端的数据，通过tenant转发给调用的app
                            nestTenant.sendData(bean);
                            return;
                        } else {
                            // end_flag 1 marks the final result. The bean is serialized with
                            // fastjson's null-writing features and quoted field names before
                            // reaching callBack.
                            asrParamEntity.setEnd_flag(1);
                            result = JSON.toJSONString(bean, SerializerFeature.WRITE_MAP_NULL_FEATURES, SerializerFeature.QuoteFieldNames);
                            callBack.onComplete(errorCode, result);
                            lastResult = null;
                            return;
                        }
                    } else {
                        // Without stored params the result is dropped and nothing is reported for
                        // this sid.
                        Log.d(TAG, "params is null");
                        return;
                    }
                } else {
                    // retryTimes defaults to 0, so a request without that extra is never retried.
                    int retryTime = TenantController.getController().getIntent(sid).getIntExtra("retryTimes", 0);
                    String code = errorCode + "";
                    // A retry needs an error code whose decimal text starts with "3" and a
                    // non-empty AsrText. For example, errorCode 3001 with retryTimes 2 stores 1
                    // and resends, the next such failure stores 0, and the third is reported.
                    // Negative codes start with "-" and are never retried.
                    if (code.startsWith("3") && !TextUtils.isEmpty(text) && retryTime > 0) {
                        retryTime--;
                        TenantController.getController().getIntent(sid).putExtra("retryTimes", retryTime);
                        // The retry sends an empty DataInfo for the sid through a new CmTenant and
                        // returns without calling callBack.
                        DataInfo dataInfo = new DataInfo(sid, 0, new byte[0]);
                        CmTenant tenant = new CmTenant();
                        tenant.sendData(dataInfo);
                        return;
                    } else {
                        // Reported errors carry the literal text "error" and the original code,
                        // serialized without the null-writing features used on success.
                        asrParamEntity.setError("error");
                        bean.setAsr_param(asrParamEntity);
                        callBack.onComplete(errorCode, JSON.toJSONString(bean));
                        lastResult = null;
                        return;
                    }
                }
            } else {
                // Audio follow-up: the bean held in lastResult gets this audio body if present and
                // this errorCode in its tts part, then is delivered and released.
                if (!TextUtils.isEmpty(sid)) {
                    String data = resultObject.getString("AudioContent");
                    if (!TextUtils.isEmpty(data)) {
                        lastResult.getTts_param().setTts_body(data);
                    }
                    lastResult.getTts_param().setErr_no(errorCode);
                    callBack.onComplete(errorCode, JSON.toJSONString(lastResult));
                    lastResult = null;
                    return;
                }
            }
        } catch (Exception e) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(byteArrayOutputStream));
            CLog.d(TAG, byteArrayOutputStream.toString());
        }

        try {
            // Second stage: the raw result is read as a ResultBean, and one without asr_param is
            // ignored.
            ResultBean bean = JSON.parseObject(result, ResultBean.class);
            if (bean.getAsr_param() == null) {
                return;
            }
            String sid = bean.getAsr_param().getSid();
            String mtResult = bean.getMt_result();
            CLog.d(TAG, "JSON.parseObject(decodePa:" + mtResult);
            if (!TextUtils.isEmpty(mtResult)) {
                CLog.d(TAG, "try catch" + mtResult);
                // Errors in this block are ignored, leaving result as received apart from any step
                // already done.
                try {
                    JSONObject mtObject = JSON.parseObject(mtResult);
                    int fromTy = mtObject.getInteger("from_type");

                    String strParam = TenantController.getController().getIntent(sid).getStringExtra("params");
                    if (!TextUtils.isEmpty(strParam)) {
                        String mtLang = JSON.parseObject(strParam, Params.class).getAsrLang();
                        CLog.d(TAG, "JSON.parseObject(decodePa:" + result);
                        JSONObject langObj = JSON.parseObject(mtLang);
                        String lan1 = langObj.getString("a");
                        String lan2 = langObj.getString("b");
                        CLog.d("ResultParser", "lan1 :" + lan1 + ";lan2:" + lan2);
                        // The numeric from_type is turned back into a code and compared with the
                        // part of "a" before its first hyphen; if they differ, a and b swap. For
                        // example, with a "en-US", b "zh-CN" and an id mapping to "zh", from
                        // becomes "zh-CN" and to "en-US".
                        String fid = LanguageIdMap.getInstance().getLangCode(fromTy);
                        if (!TextUtils.equals(fid, lan1.split("-")[0])) {
                            String temp = lan2;
                            lan2 = lan1;
                            lan1 = temp;
                        }
                        String fromTy2 = checkType(sid, lan1);
                        String toTy = checkType(sid, lan2);
                        CLog.d(TAG, "from_type\",fromTy :" + result);
                        mtObject.put("from_type", fromTy2);
                        mtObject.put("to_type", toTy);
                        CLog.d(TAG, "JSON.toJSONString(mtOb:" + result);
                        bean.setMt_result(JSON.toJSONString(mtObject));
                        CLog.d(TAG, "String(res :" + result);
                        result = JSON.toJSONString(bean);
                        CLog.d(TAG, "data is :" + result);
                    } else {
                        Log.d(TAG, "params is null");
                        return;
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
            // With no tenant name or "isOffline", the result is reported with code 0 whatever
            // err_no says. Any other name reports a non-zero err_no with that code and closes the
            // WSS connection.
            String currLib = TenantController.getController().getCurrentName(sid);
            CLog.d(TAG, "currentName：" + currLib);
            if (TextUtils.isEmpty(currLib)) {
                callBack.onComplete(0, result);
                lastResult = null;
                return;
            } else if (TextUtils.equals("isOffline", currLib)) {
                callBack.onComplete(0, result);
                lastResult = null;
                return;
            } else {
                if (bean.getAsr_param().getErr_no() != 0) {
                    callBack.onComplete(bean.getAsr_param().getErr_no(), result);
                    lastResult = null;
                    WSSEngine.getHelper().closeConnection();
                    return;
                }
            }

            if (TenantController.getController().getIntent(sid) != null) {
                // serverType defaults to -100; only 10001 delivers here, ahead of the
                // name-specific handling below.
                int serType = TenantController.getController().getIntent(sid).getIntExtra("serverType", -100);
                if (serType == 10001) {

                    callBack.onComplete(0, result);
                    lastResult = null;
                    return;
                }
            }


            // For "orion", a status 3 "decoder" result goes to the next tenant if one exists,
            // otherwise to callBack; other packages go straight to callBack. end_flag 1 then
            // closes the connection. A name other than "orion" or "jicheng" gets no delivery here.
            if ("orion".equals(currLib)) {
                if (bean.getAsr_param() == null || bean.getAsr_param().getErr_no() != 0) {
                    return;
                } else {

                    if (bean.getAsr_param().getStatus() == 3 && bean.getAsr_param().getPkg_type().equals("decoder")) {
                        tenant = TenantController.getController().getNextTenant(sid);
                        if (tenant != null) {
                            tenant.sendData(bean);
                        } else if (result != null) {
                            callBack.onComplete(0, result);
                            lastResult = null;
                        }
                    } else {
                        callBack.onComplete(0, result);
                        lastResult = null;
                    }

                    if (bean.getAsr_param().getEnd_flag() == 1) {
                        CLog.d(TAG, "recive last data is:" + System.currentTimeMillis());
                        WSSEngine.getHelper().closeConnection();
                    }
                }
            } else if ("jicheng".equals(currLib)) {

                // A "jicheng" result is held rather than delivered, and the stored name for the
                // sid is cleared; an audio-only follow-up delivers it later.
                lastResult = bean;
                TenantController.getController().clearCurrentName(sid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CLog.d(TAG, e.getMessage());
        }
    }

    /**
     * Waits 300 ms on the calling thread before forwarding; an interrupt is only printed and the
     * failure is still forwarded.
     */
    @Override
    public void onFailed(String msg) {
        Log.d(TAG, "onFailed:" + msg);
        try {
            Thread.sleep(300);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        callBack.onFailed(msg);
    }

    @Override
    public void onClosed() {
        Log.d(TAG, "onClosed:");
        callBack.onClosed();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        callBack.onDestroy();
    }

    /**
     * Keeps a code whose part after the first hyphen is non-empty, such as "en-US" with part "US".
     * Otherwise it looks the code up in the sid's T_default_pair JSON, falling back to the input
     * when that JSON parses to null.
     */
    private String checkType(String sid, String type) {
        String targetLan;
        //1.判断一下是不是转换过的
        String langType = type.split("-")[1];
        if (!TextUtils.isEmpty(langType)) {
            //如果是转换过的, 则不用转换，否则转换一下
            targetLan = type;
        } else {
            JSONObject pair = JSON.parseObject(TenantController.getController().getIntent(sid)
                    .getStringExtra("T_default_pair"));
            if (pair != null) {
                targetLan = pair.getString(type);
            } else {
                targetLan = type;
            }
        }
        return targetLan;
    }

    public void setContext(Context context) {
        this.context = context;
    }


}
