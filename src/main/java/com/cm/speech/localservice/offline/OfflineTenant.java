/*
 * Runs an offline recognition-and-translation session over audio packets. sendData queues each
 * DataInfo in arrival order. On index 0 it reads the language pair from the session's intent
 * params and runs startCmTrans on a pool thread. startCmTrans initializes the engines; a feeding
 * thread then inserts audio into OfflineASR, keeps confirmed '#'-marked text, and on a negative
 * index ends ASR and passes the joined text to asrAndNmt. Its callbacks fill the static result
 * arrays, which backResult serializes to JSON for back. playTts and stopTts form a separate static
 * TTS path.
 */
package com.cm.speech.localservice.offline;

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
import com.cm.speech.localservice.offline.sdk.offline.YoudaoSdkManager;
import com.cm.speech.localservice.results.ResultBean;
import com.cm.speech.localservice.wss.DataInfo;
import com.cm.speech.localservice.wss.WSSArgs;
import com.cm.speech.sdk.beans.Params;
import com.youdao.zhiyun.sdk.asr.OfflineASR;

import app.speech.LanguageIdMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class OfflineTenant extends BaseTenant {
    public static final String TAG = "OfflineTenant:";
    /**
     * sendData replaces this array with a new one on every index-0 packet, so code must read the
     * field again rather than keep the old array.
     */
    public static volatile String[] amresult = new String[2];//0为asr,1为nmt
    /**
     * Holds fixed increments in the same slot order as amresult. backResult uses them only when
     * both slots are non-empty.
     */
    public static volatile String[] otherResult = new String[2];
    /**
     * Taken from each index-0 packet and written into every result's asr_param.
     */
    public static String sid = null;
    /**
     * Holds one of the NOT_STARTED..BEGINE_NMT values below; the feeding thread and endASR set it.
     */
    public static volatile int state = 0;
    /**
     * Incremented once per sendData call and printed by endASR's log.
     */
    public static int count = 0;
    /**
     * stopTts sets this and playTts clears it. While it is set, TTS callbacks are dropped.
     */
    public static volatile  boolean hasStop = false;
    /**
     * Timestamp of the latest playTts request. A callback whose backTime differs belongs to an
     * older request, e.g. requests at 1000 and 1500 make a late callback for 1000 be ignored.
     */
    public static long ttsTime;

    public Pattern p;
    public Params params;
    public ExecutorService executorService = Executors.newCachedThreadPool();
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    public final int NOT_STARTED = 0;
    public final int ENDING_ASR = 1;
    public final int ENDED_ASR = 2;
    public final int BEGINE_NMT = 3;
    /**
     * Loop flag for the feeding thread. A negative-index packet sets it, and sendData clears it on
     * index 0.
     */
    public volatile boolean hasFinish = false;
    /**
     * null means not requested, failed or finished, false means initialization is in progress, and true
     * means the feeding thread is running.
     */
    public volatile Boolean isStarted = null;//是否have executed startAsr
    /**
     * Confirmed text segments of the current utterance, joined in order with the final getString
     * text when ASR ends.
     */
    public volatile List<String> allAsrRes = new ArrayList<>();//历史id的所有结果
    public volatile static String nextSid;
    public volatile int asrIndex = 0;
    public static String fromL;
    public static String toL;

    /**
     * Marker in OfflineASR.getString output that separates confirmed text from the rest; it is
     * removed from the final text.
     */
    public String reg = "#";
    public long insertDatatime = System.currentTimeMillis();


    /**
     * Builds one final result per line. It takes the otherResult pair when both fixed increments
     * are non-empty and the amresult pair otherwise. end_flag 1 and status 3 are set on every
     * result.
     */
    private synchronized void backResult() {
        boolean useFix = false;
        // Example: otherResult = {"hello", null} gives useFix false, so nbest and trans_nbest come
        // from amresult.
        if (!TextUtils.isEmpty(otherResult[0]) && !TextUtils.isEmpty(otherResult[1])) {
            useFix = true;
        }
        CLog.d(TAG, "useFix:" + useFix + ";other0:" + otherResult[0] + ";other1:" + otherResult[1]);


        ResultBean result = new ResultBean();
        ResultBean.Asr_contentEntity asrContentEntity = new ResultBean.Asr_contentEntity();
        List<String> nBest = new ArrayList<>();
        nBest.add(useFix ? otherResult[0] : amresult[0]);
        asrContentEntity.setNbest(nBest);
        ResultBean.Asr_paramEntity asrParamEntity = new ResultBean.Asr_paramEntity();
        asrParamEntity.setEnd_flag(1);
        asrParamEntity.setStatus(3);
        asrParamEntity.setPkg_type("translate");
        asrParamEntity.setSid(sid);
        asrParamEntity.setErr_no(0);
        // The result is still sent, but with error code -202008 when neither source has ASR text.
        if (TextUtils.isEmpty(amresult[0]) && !useFix) {

            asrParamEntity.setErr_no(-202008);
            asrParamEntity.setError("local asr result is null");
        }

        JSONObject mtRes = new JSONObject();
        mtRes.put("trans_nbest", useFix ? otherResult[1] : amresult[1]);
        mtRes.put("from_type", fromL);
        mtRes.put("to_type", toL);
        CLog.d(TAG, "get fromL:" + fromL);
        CLog.d(TAG, "get toL:" + toL);
        result.setAsr_content(asrContentEntity);
        result.setMt_result(JSON.toJSONString(mtRes));
        result.setTts_param(new ResultBean.Tts_paramEntity());
        result.setAsr_param(asrParamEntity);
        String json = JSON.toJSONString(result, SerializerFeature.WRITE_MAP_NULL_FEATURES, SerializerFeature.QuoteFieldNames);
        CLog.d(TAG, json);
        back.onComplete(0, json);


    }

    /**
     * @param asrText     完整asr文本；
     * @param FromNewLine 是否是需要从新换行了
     */
    private void asrAndNmt(String asrText, boolean FromNewLine) {
        // Hands the full text to YoudaoSdkManager.processAsrResult. A result is sent only from
        // onNmtUpdate with fromNewLine set, so the ASR slot holds whatever onAsrUpdate stored
        // before that call.
        YoudaoSdkManager.processAsrResult(asrText, FromNewLine, new YoudaoSdkManager.AsrNmtResultListener() {

            @Override
            public void onAsrUpdate(String asrFixedResultIncrement, String asrPartialResult, boolean fromNewLine) {
                Log.d("OfflineTenant:abc", "onAsrUpdate asrFixedResultIncrement：" + asrFixedResultIncrement);
                Log.d("OfflineTenant:abc", "onAsrUpdate asrPartialResult：" + asrPartialResult);

                if (!TextUtils.isEmpty(asrFixedResultIncrement)) {
                    otherResult[0] = asrFixedResultIncrement;
                }
                // Partial ASR text is stored only on new-line updates; other partial updates are
                // only logged.
                if (fromNewLine && !TextUtils.isEmpty(asrPartialResult)) {
                    amresult[0] = asrPartialResult;
                }

            }

            @Override
            public void onNmtUpdate(String nmtFixedResultIncrement, String nmtPartialResult, boolean fromNewLine) {
                Log.d("OfflineTenant:abc", "onNmtUpdate nmtFixedResultIncrement：" + nmtFixedResultIncrement);
                Log.d("OfflineTenant:abc", "onNmtUpdate nmtPartialResult：" + nmtPartialResult);

                if (!TextUtils.isEmpty(nmtFixedResultIncrement)) {
                    otherResult[1] = nmtFixedResultIncrement;
                }
                if (fromNewLine) {
                    if (!TextUtils.isEmpty(nmtPartialResult)) {
                        amresult[1] = nmtPartialResult;
                    }
                    // This is the only caller of backResult, so one result goes out per new-line
                    // translation update.
                    backResult();
                }
            }

        });

    }

    /**
     * Advances state to ENDED_ASR only if OfflineASR.endAsr throws no OfflineASRError; the return
     * value lets callers tell the two outcomes apart. Being synchronized, it cannot overlap close
     * or another endASR on the same instance.
     */
    private synchronized int endASR() {

        Log.d(TAG, "exit count is:" + count);
        try {
            Log.d(TAG, " ENDING_ASR1");
            state = ENDING_ASR;

            Log.d(TAG, "endAsr:ENDING_ASR1");
            OfflineASR.endAsr();
            Log.d(TAG, "exit ENDED_ASR:2");
            state = ENDED_ASR;
        } catch (OfflineASR.OfflineASRError e) {
            e.printStackTrace();
        }

        return state;

    }

    public String getSid() {
        return sid;
    }

    private void initParams(String sid) {
        // Params are parsed for each session; a session without params keeps the previous ones.
        Intent intent = TenantController.getController().getIntent(sid);
        String argsStr = intent.getStringExtra("params");

        if (!TextUtils.isEmpty(argsStr)) {
            params = JSON.parseObject(argsStr, Params.class);
        }
    }

    /**
     * @param context
     * @param info
     * @param asrLanguage asr 语言
     * @param mtLanguage  nmt 语言
     */
    public void initOffineAsrNmtTts(Context context, String info, final String asrLanguage, final String mtLanguage, final OnOfflineInitListener listener) {
        CLog.d(TAG, "asrLanguage:" + asrLanguage);
        CLog.d(TAG, "mtLanguage:" + mtLanguage);
        // Forwards the init outcome to listener: onSuccess becomes onInit and onError becomes
        // onFail with the same code and message.
        YoudaoSdkManager.init(context, info, asrLanguage, mtLanguage, new YoudaoSdkManager.Callback() {
            @Override
            public void onSuccess() {
                listener.onInit();
            }

            @Override
            public void onError(int code, String msg) {
                listener.onFail(code, msg);
            }

        });


    }

    /**
     * Only the newest request's result or error can reach callback, and none does after stopTts
     * until the next playTts.
     */
    public static void playTts(Context context, String text, final String lang, boolean cool, final YoudaoSdkManager.OfflineTTSListener callback) {
        Log.d(TAG, "playTts:" + text);

        hasStop = false;

        if (TextUtils.isEmpty(lang)) {
            callback.onError(-2, "lang is empty");
            return;
        }
        // The voice code is the part before the first '-', with any "kr" code mapped to "KO", then
        // upper-cased: "en-US" gives "EN" and "kr-KR" gives "KO".
        String[] split = lang.split("-");
        String pSaveVoice = split[0];
        if (pSaveVoice.contains("kr")) {
            pSaveVoice = "KO";
        }
        // This timestamp goes to the SDK and comes back as backTime in the callbacks.
        ttsTime = System.currentTimeMillis();
        YoudaoSdkManager.playTts(context, text, ttsTime, pSaveVoice.toUpperCase(), cool, new YoudaoSdkManager.TTSBack() {
            @Override
            public void onComplete(long backTime, byte[] arr) {
                Log.d(TAG, "onComplete ttsTime:" + ttsTime + ";backtime:" + backTime + ";hasStop:" + hasStop);
                if (ttsTime == backTime && callback != null && !hasStop) {
                    callback.onSuccess(arr);
                }
            }

            @Override
            public void onError(long backTime, int err, String msg) {
                Log.d(TAG, "ttsTime:" + ttsTime + ";backtime:" + backTime);
                if (ttsTime == backTime && callback != null && !hasStop) {
                    callback.onError(err, msg);
                }
            }
        });

    }

    public static void stopTts() {
        Log.d(TAG, "stopTts");
        // The flag is set before the engine is stopped, so a callback that arrives during the stop
        // is already dropped.
        hasStop = true;
        YoudaoSdkManager.stopTts();
    }

    private synchronized void startCmTrans() {
        // Runs initialization once. onFail or the end of the feeding thread resets isStarted to
        // null so a later index-0 packet can start again.
        if (isStarted != null) {
            return;
        }

        // false marks initialization in progress. Because initialization completes asynchronously,
        // it keeps later calls out at the check above after this method returns.
        isStarted = false;
        // fromL and toL must already be set by sendData's index-0 handling. Each code is cut
        // before '-' and upper-cased, e.g. "en-US" gives "EN".
        initOffineAsrNmtTts(WSSArgs.context, "", fromL.split("-")[0].toUpperCase(), toL.split("-")[0].toUpperCase(), new OnOfflineInitListener() {
            @Override
            public void onInit() {

                CLog.d(TAG, "onInit:success");
                // The feeding loop runs on the pool and keeps this thread until hasFinish is set.
                executorService.execute(new Runnable() {//start enter data
                    @Override
                    public void run() {

                        isStarted = true;
                        int data_index = -1;
                        while (!hasFinish) {
                            try {
                                // take blocks until sendData's executor queues the next packet.
                                DataInfo data = (DataInfo) infoList.take();
                                if (data != null) {
                                    try {
                                        data_index = data.getIndex();
                                        // Index 0 begins a new utterance: collected segments are
                                        // cleared and ASR starts, then this same packet's audio is
                                        // inserted.
                                        if (data_index == 0) {
                                            allAsrRes.clear();
                                            asrIndex = 0;
                                            Log.d(TAG, "youdao startAsr");
                                            OfflineASR.startAsr(true);
                                        }
                                        insertDatatime = System.currentTimeMillis();

                                        // A null-data packet is skipped before the end check
                                        // below, so ending requires a negative-index packet that
                                        // carries data.
                                        if (data.getData() == null) {
                                            Log.d(TAG, "data is null");
                                            continue;
                                        }
                                        Log.d(TAG, "youdao insertData:index:" + data.getIndex() + ":time;" + (System.currentTimeMillis() - insertDatatime) + ";data size:" + data.getData().length + ";;data::" + Arrays.toString(data.getData()));

                                        OfflineASR.insertData(data.getData());

                                        Log.d(TAG, "finish insert data:" + data.getIndex() + ";data:" + Arrays.toString(data.getData()));

                                        Thread.sleep(6);
                                        // A negative index marks the last packet of the utterance.
                                        if (data_index < 0) {


                                            // Setting this ends the loop after the current
                                            // iteration.
                                            hasFinish = true;
                                            Log.d(TAG, "youdao before endAsr");

                                            state = ENDING_ASR;

                                            // If ending fails, continue reaches the loop test with
                                            // hasFinish already true, so the thread exits without
                                            // sending a result.
                                            if (endASR() != ENDED_ASR) {
                                                Log.d(TAG, "youdao endAsr failed");
                                                continue;
                                            }
                                            state = ENDED_ASR;
                                            Log.d(TAG, "youdao after endAsr");

                                            String res = OfflineASR.getString();
                                            Log.d(TAG, "youdao part result:after end result is:" + res);

                                            String mtInputRes = "";
                                            // Segments are joined in order, then the final text is
                                            // appended and every '#' is removed: ["one#", "two"]
                                            // plus "three" gives "onetwothree".
                                            if (allAsrRes.size() > 0) {
                                                for (int i = 0; i < allAsrRes.size(); i++) {
                                                    mtInputRes = mtInputRes + allAsrRes.get(i);
                                                }

                                            }

                                            mtInputRes = mtInputRes + res;

                                            mtInputRes = mtInputRes.replaceAll("#", "");

                                            Log.d(TAG, "youdao final res is:" + mtInputRes);


                                            // fromNewLine is true, so the resulting NMT update
                                            // triggers backResult.
                                            asrAndNmt(mtInputRes, true);

                                        } else {
                                            //执行getString（）；
                                            String res = OfflineASR.getString();
                                            Log.d(TAG, "youdao part result::" + res);

                                            if (!TextUtils.isEmpty(res)) {
                                                // Only text containing '#' is kept. "hi#" is kept
                                                // whole, and "hi#the" keeps "hi", dropping the text
                                                // after the last '#'.
                                                if (res.contains(reg)) {
                                                    Log.d(TAG, "youdao part result::" + res);
                                                        if (res.endsWith(reg)) {

                                                            allAsrRes.add(res);

                                                        } else {

                                                            // asr#未确认文本(#最后的)
                                                            allAsrRes.add(res.substring(0,res.lastIndexOf(reg)));
                                                        }


                                                }
                                            }
                                    }

                                } catch (OfflineASR.OfflineASRError e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    isStarted = null;
                }
            });
        }

            @Override
            public void onFail(int i, String strError) {
                CLog.d(TAG, "onFail:" + strError);
                isStarted = null;
            }
        });
    }

    /**
     * Records sid in the static nextSid, closes through BaseTenant, clears segments and ends ASR.
     * hasFinish is left unchanged.
     */
    @Override
    public synchronized void close(String sid) {
        Log.d(TAG, "close");
        this.nextSid = sid;
        super.close(sid);
        if (allAsrRes != null) {
            allAsrRes.clear();
        }
        endASR();
        asrIndex = 0;
    }

    @Override
    public void sendData(Object dataObject) {
        final DataInfo dataInfo = (DataInfo) dataObject;
        count++;
        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // Runs on a single queueing thread, so packets reach infoList in arrival
                    // order. For index 0, the queue and both result arrays are reset before
                    // the packet is queued.
                    if (dataInfo.getIndex() == 0) {
                        infoList.clear();
                        amresult = new String[2];
                        otherResult = new String[2];
                    }
                    Log.d(TAG, "recive data:" + dataInfo.getIndex());

                    infoList.put(dataInfo);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        if (dataInfo.getIndex() == 0) {
            hasFinish = false;
            sid = dataInfo.getSid();
            Log.d(TAG, "offline sid:" + sid);
            initParams(sid);
            // Without params no session is started, though the packet has already been handed to
            // the queue.
            if (params == null) {
                Log.d(TAG, "params is null");
                return;
            }

            String asrLang = params.getAsrLang();
            int lang = params.getLang();
            params.getServerType();
            // asrLang is JSON with the source under "a" and the target under "b", e.g.
            // {"a":"en-US","b":"zh-CN"} sets fromL to "en-US".
            JSONObject jsonObject = JSON.parseObject(asrLang);
            fromL = jsonObject.getString("a");
            toL = jsonObject.getString("b");

            CLog.d(TAG, "set fromL:" + fromL);
            CLog.d(TAG, "set toL:" + toL);
            LanguageIdMap.getInstance().setLanguage(lang);
            // startCmTrans returns early while isStarted is non-null, so a repeated index-0 packet
            // during a running session starts no second feeding thread.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    startCmTrans();
                }
            });
        }


    }


}
