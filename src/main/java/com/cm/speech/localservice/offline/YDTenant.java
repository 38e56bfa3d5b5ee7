/*
 * Forwards audio packets to a CmOfflineController. On an index-0 packet it loads the intent
 * params, reads the language pair and, the first time only, takes a controller. Every packet is
 * then pushed to that controller. The controller's listener stores recognized text, and each
 * translation triggers backResult, which serializes a ResultBean to JSON for back.
 */
package com.cm.speech.localservice.offline;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.BaseTenant;
import com.cm.speech.localservice.TenantController;
import com.cm.speech.localservice.results.ResultBean;
import com.cm.speech.localservice.wss.DataInfo;
import com.cm.speech.localservice.wss.WSSArgs;
import com.cm.speech.sdk.beans.Params;

import speech.translate.lang.LanguageConfig.Language;

import java.util.ArrayList;
import java.util.List;

public class YDTenant extends BaseTenant {

    public Params params;
    public String asrResult;
    public String mtResult;
    public String sid;
    public final String TAG = "YDTenant--TAG";
    public static String fromL;
    public static String toL;

    @Override
    public void sendData(Object object) {
        DataInfo dataInfo = (DataInfo) object;
        if (dataInfo.getIndex() == 0) {
            sid = dataInfo.getSid();
            Log.d(TAG, "offline sid:" + sid);
            initParams(sid);
            if (params == null) {
                Log.d(TAG, "params is null");
                return;
            }

            String asrLang = params.getAsrLang();
            JSONObject jsonObject = JSON.parseObject(asrLang);
            fromL = jsonObject.getString("a");
            toL = jsonObject.getString("b");


            CLog.d(TAG, "set fromL:" + fromL);
            CLog.d(TAG, "set toL:" + toL);

            // The controller is created once per tenant. Later sessions reuse it with the first
            // language pair, even though fromL and toL are updated for the result JSON.
            if (cmOfflineController == null) {
                cmOfflineController = CmOfflineController.takeController(WSSArgs.context, Language.fromString(fromL), Language.fromString(toL), offlineListener);
            }

        }
        cmOfflineController.push(dataInfo);
    }

    private void initParams(String sid) {
        // Params are parsed once per tenant and kept for later sessions.
        if (params != null)
            return;
        Intent intent = TenantController.getController().getIntent(sid);
        String argsStr = intent.getStringExtra("params");

        if (!TextUtils.isEmpty(argsStr)) {
            params = JSON.parseObject(argsStr, Params.class);
        }
    }

    public CmOfflineController cmOfflineController;
    /**
     * Recognition only stores text; translation sends a result. Each result therefore pairs the
     * translation with the latest recognized text, which may be null if no recognition arrived.
     */
    public CmOfflineController.CmOfflineListener offlineListener = new CmOfflineController.CmOfflineListener() {
        @Override
        public void onInitialize(boolean status) {
            Log.d(TAG, "onInitialize:" + status);
        }

        @Override
        public void onRecognized(String text) {
            Log.d(TAG, "onRecognized:" + text);
            asrResult = text;
        }

        @Override
        public void onTranslated(String text) {
            Log.d(TAG, "onTranslated:" + text);
            mtResult = text;
            backResult();
        }
    };

    /**
     * Mirrors OfflineTenant's result format with a single source. Error code -202008 is added when
     * asrResult is empty, and nothing is sent when back is null.
     */
    private synchronized void backResult() {

        //ResultBean: asr_content+mt_result  对外暴露的
        ResultBean result = new ResultBean();
        ResultBean.Asr_contentEntity asrContent = new ResultBean.Asr_contentEntity();
        List<String> nBest = new ArrayList<>();
        nBest.add(asrResult);
        asrContent.setNbest(nBest);
        ResultBean.Asr_paramEntity asrParamEntity = new ResultBean.Asr_paramEntity();
        asrParamEntity.setEnd_flag(1);
        asrParamEntity.setStatus(3);
        asrParamEntity.setPkg_type("translate");
        asrParamEntity.setSid(sid);
        asrParamEntity.setErr_no(0);
        if (TextUtils.isEmpty(asrResult)) {
            asrParamEntity.setErr_no(-202008);//本地asr识别结果为空的错误码
            asrParamEntity.setError("local asr result is null");
        }
        JSONObject mtRes = new JSONObject();
        mtRes.put("trans_nbest", mtResult);
        mtRes.put("from_type", fromL);
        mtRes.put("to_type", toL);
        CLog.d(TAG, "get fromL:" + fromL);
        CLog.d(TAG, "get toL:" + toL);
        result.setAsr_content(asrContent);
        result.setMt_result(JSON.toJSONString(mtRes));
        result.setTts_param(new ResultBean.Tts_paramEntity());
        result.setAsr_param(asrParamEntity);
        String json = JSON.toJSONString(result, SerializerFeature.WRITE_MAP_NULL_FEATURES, SerializerFeature.QuoteFieldNames);
        CLog.d(TAG, json);
        if (back != null)
            back.onComplete(0, json);
    }


}
