/*
 * Translates a recognized sentence with the integrated translation SDK and hands the translation
 * to speech synthesis. sendData takes the ASR ResultBean, picks source and target language types
 * from the mt range in the session's Params and calls doSympleMethod. doSympleMethod translates
 * once and, if the text comes back unchanged, translates again in the opposite direction.
 * returnResult reports the final bean through back.onComplete and then asks WSService.tenant to
 * speak the text. The callbacks read fields that sendData sets, so a new sendData overwrites
 * values a pending translation still uses.
 */
package com.cm.speech.localservice.jicheng;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.BaseTenant;
import com.cm.speech.localservice.TenantController;
import com.cm.speech.localservice.WSService;
import com.cm.speech.localservice.cmcm.CmTenant;
import com.cm.speech.localservice.cmcm.Header;
import com.cm.speech.localservice.cmcm.SocketClient;
import com.cm.speech.localservice.results.ResultBean;
import com.cm.speech.localservice.wss.WSSArgs;
import com.cm.speech.sdk.beans.Params;

import asr.speedlog.SpeedLog;
import asr.speedlog.SpeedStats;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 集成翻译：通过 JiChengClient 调用集成翻译SDK
 */
public class Jicheng extends BaseTenant {
    public final String TAG = "Jicheng";
    public volatile SocketClient client;
    public volatile String data, goLang, tarText1, tarText2, relang2, relang1, result1, result2;
    public int fromType, toType;
    public String sid;
    public volatile int mustGiveBack;
    public ResultBean finalResult1, finalResult2;
    public String fromLang;
    public String toLang;
    public ExecutorService service = Executors.newCachedThreadPool();
    /**
     * Set when the first translation starts and read in returnResult, so the logged time covers
     * both passes when a reverse pass runs.
     */
    public long startTime = 0;


    @Override
    public void sendData(Object result) {
        mustGiveBack = 0;
        // Translation results are written into finalResult2, the bean returned by clone(), not
        // into finalResult1.
        finalResult1 = (ResultBean) result;
        finalResult2 = (ResultBean) finalResult1.clone();
        // Only the first n-best hypothesis is translated.
        data = (String) finalResult1.getAsr_content().getNbest().get(0);
        sid = finalResult1.getAsr_param().getSid();

        Intent intent = TenantController.getController().getIntent(sid);
        String string = intent.getStringExtra("params");
        Params params = JSON.parseObject(string, Params.class);
        String range = params.getMt();

        fromType = finalResult1.getAsr_param().getLang();
        //根据源语言类型，设置目标语言类型
        CLog.d(TAG, "mt is :" + range + ";lang is: " + fromType);
        JSONObject jsonObject = JSON.parseObject(range);
        // toType stays 0 when Params has no mt JSON or no range array. Otherwise the entry that is
        // not fromType becomes the target: with range [1,2], fromType 1 gives 2 and fromType 2
        // gives 1, while fromType 3 gives 1, the first entry.
        toType = 0;
        if (jsonObject != null) {
            JSONArray array = jsonObject.getJSONArray("range");
            if (array != null) {
                int a = array.getInteger(0);
                int b = array.getInteger(1);
                if (a == fromType) {
                    toType = b;
                } else {
                    toType = a;
                }
            }
        }
        // Type 0 or any type outside 1 to 7 yields an empty code here.
        fromLang = getStrLang(fromType);
        toLang = getStrLang(toType);
        doSympleMethod(params.getJicheng_param());

    }

    /**
     * Maps type numbers to the codes passed to TranslateSDK; 6 and 7 both map to es, and every
     * other value returns an empty string.
     */
    private String getStrLang(int typeLang) {
        String fromLang = "";
        if (typeLang == 1) {
            fromLang = "zh-CN";
        } else if (typeLang == 2) {
            fromLang = "en";
        } else if (typeLang == 3) {
            fromLang = "ko";
        } else if (typeLang == 4) {
            fromLang = "ja";
        } else if (typeLang == 5) {
            fromLang = "th";
        } else if (typeLang == 6) {
            fromLang = "es";
        } else if (typeLang == 7) {
            fromLang = "es";
        }
        return fromLang;
    }

    /**
     * Maps type numbers to the codes passed on to getTTSResult; only 1 to 6 are covered, so 7 and
     * all other values return an empty string.
     */
    private String getCMLang(int typeLang) {
        String fromLang = "";
        switch (typeLang) {
            case 1:
                fromLang = "zh-cn";
                break;
            case 2:
                fromLang = "en-us";
                break;
            case 3:
                fromLang = "ko-kr";
                break;
            case 4:
                fromLang = "ja-jp";
                break;
            case 5:
                fromLang = "th-th";
                break;
            case 6:
                fromLang = "es-es";
                break;
        }
        return fromLang;
    }

    /***
     * 直译+反译策略：先按源语言翻译到目标语言，
     * 若译文与原文相同，则按反方向再翻译一次。
     * @param jichengParam 集成翻译参数
     */
    private void doSympleMethod(final String jichengParam) {
        // Both passes share this client and jichengParam. For example, with data hello, fromType 1
        // and toType 2, an unchanged hello sets the bean's lang to 2, the second pass translates
        // from en to zh-CN, and the result is spoken with zh-cn.
        final JiChengClient client = new JiChengClient();
        startTime = System.currentTimeMillis();
        client.getTranslate(WSSArgs.context, finalResult2, toType, jichengParam,
                data, fromLang, toLang, new TranslateListener() {

                    @Override
                    public void onSuccess(int status, String lan, String targetText,
                                          String fakeInfo) {
                        CLog.d(TAG, "jicheng reTranslate:" + data + ";" + targetText);
                        // A failed first pass goes straight to back.onComplete with the serialized
                        // bean, and no speech is started.
                        if (status != 0) {
                            back.onComplete(status, fakeInfo);
                            return;
                        }
                        // TextUtils.equals compares exact strings, so any change in case or
                        // punctuation counts as a real translation.
                        if (TextUtils.equals(data, targetText)) {
                            //译文与原文相同，说明原文已是目标语言
                            finalResult2.getAsr_param().setLang(toType);
                            //进行反向翻译
                            client.getTranslate(WSSArgs.context, finalResult2, fromType, jichengParam, data, toLang,
                                    fromLang, new TranslateListener() {

                                        @Override
                                        public void onSuccess(int status, String language,
                                                              String targetTexts, String fakeInfos) {
                                            CLog.d(TAG, "flan2:" + language + ";flan1:" + relang1 + fakeInfos);
                                            if (status != 0) {
                                                back.onComplete(status, fakeInfos);
                                                return;
                                            }
                                            returnResult(targetTexts, getCMLang(fromType), fakeInfos);
                                        }
                                    });
                        } else {
                            // A changed text is the final translation and is spoken with the
                            // target type's code.
                            returnResult(targetText, getCMLang(toType), fakeInfo);
                        }
                    }
                });
    }

    /**
     * Sends the Header.getHead frame for the session's header JSON and then the JSON bytes, only
     * while the client is connected.
     */
    private void sendHead(SocketClient client) {
        if (client.isConnected()) {
            String intent = Header.getJson(TenantController.getController().getIntent(sid));
            CLog.d(TAG, "head is:" + intent);
            client.send(Header.getHead(intent));
            client.send(intent.getBytes());
        }
    }

    /**
     * 判断是否为支持的语言，支持返回1，否则返回0
     */
    private int getCode(String lang) {
        // The match is exact, so the two-letter codes return 1 while a code such as zh-CN from
        // getStrLang returns 0.
        if (TextUtils.equals("zh", lang)) {
            return 1;
        } else if (TextUtils.equals("en", lang)) {
            return 1;
        } else if (TextUtils.equals("ko", lang)) {
            return 1;
        } else if (TextUtils.equals("ja", lang)) {
            return 1;
        } else if (TextUtils.equals("th", lang)) {
            return 1;
        } else if (TextUtils.equals("es", lang)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Called once per translation pass; fakeInfo carries the whole ResultBean as JSON, which is
     * what back.onComplete receives.
     */
    public interface TranslateListener {

        /**
         * 翻译结束时调用（成功或失败）
         *
         * @param status     状态码，0表示成功
         */
        public void onSuccess(int status, String lan, String targetText, String fakeInfo);

    }

    /**
     * The result reaches back.onComplete with status 0 before speech starts; if WSService.tenant
     * is still null it is created here as a CmTenant, and getTTSResult then gets the sid, the text
     * and the code from getCMLang.
     */
    private void returnResult(String targetTexts, String targetLanguage, String fakeInfos) {
        SpeedLog.recordTts("jicheng耗时：" + (System.currentTimeMillis() - startTime)+";sid:"+sid);
        SpeedStats.putStat("jicheng_time",String
                .valueOf(System.currentTimeMillis() - startTime));
        back.onComplete(0, fakeInfos);
        if (WSService.tenant == null) {
            Log.d(TAG, "cmcm tenent is null");
            WSService.tenant = new CmTenant();
        }
        WSService.tenant.getTTSResult(sid, targetTexts, targetLanguage);
    }
}
