/*
 * Streams audio to a speech server over a single StreamingQnet channel configured from QnetParams,
 * and sorts the responses before handing them to addResult. Audio is read in 720-byte blocks, and
 * each block is numbered, kept in dataCache and offered to qnet. The negative end block is sent
 * only after the stream ends while speechStatus is END. Semantics and resource results are each
 * delivered once, either directly or extracted from the first TTS packet. TTS packets are held
 * back, deduplicated and released in ascending index order, starting at 1, only after both of
 * those results have gone out. Final or exception results close the channel. start must run before
 * onExecute, since sendData uses http without checking it.
 */
package com.cm.speech.asr;

import android.text.TextUtils;
import android.util.Log;

import app.speech.audio.NetConfig;
import com.cm.speech.streaming.QnetParams;

import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.http.HttpReqData;
import com.cm.speech.http.HttpResult;
import com.cm.speech.http.Result;
import com.cm.speech.http.Result.ExceptionResult;
import com.cm.speech.http.Result.FinalResult;
import com.cm.speech.http.Result.JsonResult;
import com.cm.speech.http.Result.RunningResult;
import com.cm.speech.http.StreamingQnet;

import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StreamingAsrQnetDecoder extends AsrDecoder {
    public final String TAG = "StreamingAsrQnetDecoder";
    public StreamingHttp http;
    public int mIdx;
    public final Object syncObject = new Object();

    public String extSn;
    public long extTs;
    public int extNum;
    public LinkedList<HttpReqData> dataCache = new LinkedList<HttpReqData>();

    public StreamingAsrQnetDecoder(Map<String, Object> params, String sid, String extSn, long extTs, int extNum)
            throws Exception {
        super(params, sid);
        this.extSn = extSn;
        this.extTs = extTs;
        this.extNum = extNum;
    }


    /**
     * 创建请求参数
     */
    private QnetParams createQnetRequestParams(String extSn , long extTime , int extNum, String sid, boolean isFlagStart) {
        // Takes the protocol from NetConfig, or from mParams when NetConfig's is empty. The flag
        // is "0" when isFlagStart is true and "1" otherwise. The long timestamp is cast to int,
        // and seq starts at 0.
        QnetParams qnetParams = new QnetParams();
        String protocol = NetConfig.protocol;
        if (TextUtils.isEmpty(protocol)) {
            protocol = (String) mParams.get("decoder_server.protocol");
        }
        qnetParams.setProtocol(protocol);
        qnetParams.setFlag(isFlagStart ? "0" : "1");
        qnetParams.setSn(extSn);
        qnetParams.setTimestamp((int) extTime);
        qnetParams.setPackageNum(extNum);
        qnetParams.setAppId(NetConfig.appId);
        qnetParams.setTtsParam(NetConfig.key);
        qnetParams.setTtsParam((String) mParams.get("decoder_server.tts_param"));
        qnetParams.setVersion(NetConfig.version);
        qnetParams.setUserId(sid);
        qnetParams.setSeq(0);
        qnetParams.setRoute(NetConfig.route);
        return qnetParams;
    }


    @Override
    public void onClose() throws Exception {
        synchronized (syncObject) {
            if (null != dataCache) {
                dataCache.clear();
                dataCache = null;
            }
            if (null != http) {
                http.close();
                http = null;
            }
        }
    }

    @Override
    public void onExecute(InputStream is) throws Exception {
        try {
            Log.d(TAG, "sonExecute开始");
            if (null != is) {
                Map<String, Object> params = new HashMap<String, Object>(mParams);
                int sample = (Integer) params.get("audio.sample");
                int time = (Integer) params.get("decoder_server.package_len_mills");
                // The block size is fixed at 720 bytes; sample and time are only logged here.
                byte[] buf = new byte[720];

                Log.i(TAG, "sampleRate=" + sample + ",time=" + time + ",bvLen=" + buf.length);
                int len = 0;
                boolean isEos = false;

                while (!isClosed()) {
                    int index = 0;
                    while (index < buf.length) {
                        len = is.read(buf, index, buf.length - index);
                        if (0 == len) {        // 在读取到的数据长度为0的情况下，在从输入流中再次读取
                            Thread.sleep(10);
                        }
                        if (-1 == len) {        // 说明录音结束了
                            isEos = true;
                        } else {
                            isEos = false;
                        }
                        if (isEos) {         // 如果录音结束，这里跳出while循环。
                            Log.d("cmcm", "eof的值为：" +isEos + "length:" + buf.length + ";len:" +index);
                            break;
                        }
                        index += len;   // 将录音分批次上传的关键，这里的len是本次从输入流中读取的字节数。
                    }
                    if (index > 0 || isEos) { // 这里对收到的0长度包进行处理
                        // Only a short block at the end of the stream can trip this log, because
                        // the inner loop otherwise fills buf completely.
                        if (buf.length != index) {
                            Log.e(TAG, "buf.length(" + buf.length + ")!= len(" + index + ")");
                        }
                        sendData(buf, index, false);
                    }
                    // If the stream has ended but speechStatus is not yet END, the outer loop
                    // keeps reading until the status reaches END or the decoder is closed.
                    if (isEos && speechStatus == SpeechStatus.END) {
                        Log.d(TAG, "数据读完了，发个负包 !!");
                        sendData(new byte[0], 0, true);
                        break;
                    }
                }
            } else {
                // A null stream sends nothing, not even an end block.
                Log.d(TAG, "streamingasrqnet decoder 这里数据为空了");
            }
            Log.d(TAG, "sonExecute开后");
        } catch (UnknownHostException e) {
            e.printStackTrace();
            throw new Exception(e.getMessage());
        }
    }

    @Override
    public void start() {
        http = new StreamingHttp(mParams, mSid);
        http.call();
    }

    private void sendData(byte[] buf, int len, boolean silence_end) {
        // Uses the same numbering as elsewhere: blocks count up from 1, and the end block is the
        // next number negated.
        int idx = ++this.mIdx * (silence_end ? -1 : 1);
        byte[] data = new byte[len];
        System.arraycopy(buf, 0, data, 0, len);
        HttpReqData httpReqData = new HttpReqData();
        httpReqData.idx = idx;
        httpReqData.blkData = data;
        httpReqData.silenceEnd = 0;
        // Every block is cached before it is sent. onClose clears the cache and sets it to null.
        dataCache.add(httpReqData);
        CLog.v(TAG, mSid + ".pkg." + idx);
        http.send(httpReqData);
    }

    private void sendSilenceEnd() {
        int idx = ++this.mIdx;
        HttpReqData httpReqData = new HttpReqData();
        httpReqData.idx = idx;
        httpReqData.blkData = new byte[0];
        httpReqData.silenceEnd = 1;
        dataCache.add(httpReqData);
        http.send(httpReqData);
    }

    class StreamingHttp {
        public StreamingQnet qnet;
        public boolean getFinal = false;
        public boolean getBegin = false;
        public HashMap<String, JsonResult> sourceMap = new HashMap<String, JsonResult>();

        /**
         * These two flags gate the release of TTS packets. They are set when the semantics or
         * resource result has been delivered, whether it came in its own packet or from TTS packet
         * 1.
         */
        public boolean isAddSemantics = false;//是否已加入nlp结果
        public boolean isAddResource = false;
        public List<JsonResult> TTSList = new LinkedList<JsonResult>();

        /**
         * The next TTS index that may be delivered; packets with other indexes wait in TTSList.
         */
        public int ttsIndex = 1; // tts从1开始

        public StreamingHttp(Map<String, Object> params, String sid) {
            // Passes false, so the request flag is "1".
            qnet = new StreamingQnet(createQnetRequestParams(extSn, extTs, extNum, sid, false));
            qnet.setResponseCallback(new StreamingQnet.ResponseCallback() {
                public int idx = 0;
                public boolean first_end = false;

                @Override
                public void onResponse(HttpResult res) {
                    try {
                        JsonResult result = Result.parse(res);
                        if (!getBegin) {
                            getBegin = true;
                        }
                        String pkgtype = result.getPkgType();

                        if (result.getEndflag() == 1 || TextUtils.isEmpty(pkgtype)) {
                            CLog.i(TAG, "结果result = " + res.text);
                        } else {
                            CLog.i(TAG, "结果result = " + res.text);
                        }

                        if (res.text == null) {
                            CLog.i(TAG, "text为空值");
                        }

                        if (!TextUtils.isEmpty(pkgtype)) {
                            CLog.i(TAG, res.text);
                            if ("semantics".equals(pkgtype) || "resource".equals(pkgtype) || "tts".equals(pkgtype)) {
                                CLog.d(TAG, "QNET : " + pkgtype + " = " + result.toBundle());
                            }
                            if ("resource".equals(pkgtype) || "semantics".equals(pkgtype)) {
                                handleNoTTSResult(result);
                            }

                            if ("semantics".equals(pkgtype) || "resource".equals(pkgtype)) { //不带tts的返回结果
                                // Calling it again has no further effect once the call above has
                                // stored the type in sourceMap.
                                handleNoTTSResult(result);
                            } else if ("tts".equals(pkgtype)) {//带音频的有序返回
                                // The comparison uses the signed TTS index, so a repeated index is
                                // dropped without buffering.
                                if (checkduplicateTTS(result)) { // 如果包含有相同的ttsIdx,就放弃掉
                                    return;
                                } else {
                                    TTSList.add(result);
                                }
                                // TTS packet 1 may carry the backend and resource data under
                                // asr_content. Whichever has not been delivered yet is built from
                                // it and delivered as its own result. If asr_content is missing,
                                // getJSONObject throws, and the catch below reports an error and
                                // closes the channel.
                                if ((Math.abs(result.getTTSIdx()) == 1)) {  // 判断是有序tts的第1包
                                    String text = result.getResponse().toString();
                                    if (!isAddSemantics) {
                                        JSONObject jsonObject = new JSONObject(text);//解析回来的结果
                                        if (!TextUtils.isEmpty(jsonObject.getJSONObject("asr_content").get("backend").toString())) { // 判断到关键字就有要的NLP数据
                                            RunningResult run = new RunningResult(jsonObject);
                                            addResultfromTTS(run, "semantics");
                                            isAddSemantics = true;
                                        }
                                    }
                                    if (!isAddResource) {
                                        JSONObject jsonObject = new JSONObject(text);//解析回来的结果
                                        if (!TextUtils.isEmpty(jsonObject.getJSONObject("asr_content").get("resource").toString())) { // 判断到关键字就有要的nlp数据
                                            RunningResult run = new RunningResult(jsonObject);
                                            addResultfromTTS(run, "resource");
                                            isAddResource = true;
                                        }
                                    }
                                }

                                // Sorting first lets a single pass release every consecutive
                                // packet. For example, with 1, 2, 3 and 5 buffered and ttsIndex 1,
                                // the pass delivers 1, 2 and 3, leaves ttsIndex at 4, and keeps 5
                                // until 4 arrives.
                                if (isAddResource && isAddSemantics) { // 说明nlp数据已加入
                                    Collections.sort(TTSList, new TTSCompartor()); //按照索引ttsidx进行比较，升序
                                    Iterator<JsonResult> iterator = TTSList.iterator();
                                    while (iterator.hasNext()) {
                                        JsonResult tts = iterator.next();
                                        if (Math.abs(tts.getTTSIdx()) == ttsIndex) {
                                            CLog.d(TAG, "ttsIndex = " + ttsIndex);
                                            addResult(tts);
                                            iterator.remove();
                                            ttsIndex++;
                                            // A final TTS packet ends the session once it has been
                                            // delivered in order.
                                            if (tts instanceof FinalResult) {
                                                getFinal = true;
                                                qnet.close();
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Any other packet type is delivered at once, and a final or
                                // exception result closes the channel.
                                addResult(result);
                                if (result instanceof FinalResult || result instanceof ExceptionResult) {
                                    getFinal = true;
                                    qnet.close();
                                }
                            }
                        } else {
                            // A packet with no type is delivered directly under the same closing
                            // rule.
                            addResult(result);
                            if (result instanceof FinalResult || result instanceof ExceptionResult) {
                                getFinal = true;
                                qnet.close();
                            }
                        }

                        idx = result.getIdx();
                        CLog.v(TAG, mSid + ".get." + idx);
                        if (idx < 0 && qnet != null && !first_end) {
                            first_end = true;
                        }

                    } catch (Exception e) {
                        CLog.u("exception", e.getMessage());
                        try {
                            JsonResult result = Result.parse(e);
                            addResult(result);
                            getFinal = true;
                            qnet.close();
                        } catch (Exception e1) {
                            CLog.u("exception", e1.getMessage());
                        }
                    }
                }

                @Override
                public void onResponse(Exception ex) {
                    try {
                        if (qnet != null) {
                            qnet.close();
                        }
                        throw ex;
                    } catch (Exception e) {
                        CLog.u("exception", e.getMessage());
                        try {
                            JsonResult result = Result.parse(e);
                            addResult(result);
                        } catch (Exception e1) {
                            CLog.u("exception", e1.getMessage());
                        }
                    }
                }

            });
        }

        /**
         * Relabels a result taken from a TTS packet as the given type and clears its TTS fields
         * before delivery. If that fails, an error result is delivered instead.
         */
        private void addResultfromTTS(JsonResult result, String type) {
            try {
                result.setPkgType(type); // 增加pkgtype字段
                result.clearTTSParams(type); // 清除不必要的tts字段
                addResult(result);
                return;
            } catch (Exception e) {
                CLog.u("exception", e.getMessage());
                try {
                    JsonResult res = Result.parse(e);
                    addResult(res);
                } catch (Exception e1) {
                    CLog.u("exception", e1.getMessage());
                }
            }
        }

        private boolean checkduplicateTTS(JsonResult json) {
            for (JsonResult res : TTSList) {
                if (res.getTTSIdx() == json.getTTSIdx()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Delivers the first semantics or resource result of each type. An exception result is not
         * delivered and is not stored, so a later result of that type can still go through. A
         * final result closes the channel even when it was suppressed because its flag was already
         * set.
         */
        private void handleNoTTSResult(JsonResult result) {
            if (!sourceMap.containsKey(result.getPkgType())) {
                if (!(result instanceof ExceptionResult)) {
                    if ("semantics".equals(result.getPkgType())) {
                        if (isAddSemantics) {
                            return;
                        }
                        isAddSemantics = true;
                    }
                    if ("resource".equals(result.getPkgType())) {
                        if (isAddResource) {
                            return;
                        }
                        isAddResource = true;
                    }
                    addResult(result);
                    sourceMap.put(result.getPkgType(), result);
                }
                if (result instanceof FinalResult) {
                    getFinal = true;
                    qnet.close();
                }
            }
        }

        public void call() {
            if (null != qnet) {
                qnet.call();
            }
        }

        /**
         * Any TTS packets still waiting for their turn are discarded.
         */
        public void close() {
            if (null != qnet) {
                qnet.close();
            }
            if (TTSList.size() > 0) {
                TTSList.clear();
            }
        }

        public void send(HttpReqData req) {
            if (qnet != null) {
                qnet.offerData(req);
            }
        }

        /**
         * Orders packets by the absolute value of their TTS index, so a negative index sorts next
         * to its positive counterpart.
         */
        class TTSCompartor implements Comparator {
            @Override
            public int compare(Object lhs, Object rhs) {
                int result = Math.abs(((JsonResult) lhs).getTTSIdx()) - Math.abs(((JsonResult) rhs).getTTSIdx());
                return result;
            }
        }
    }

}
