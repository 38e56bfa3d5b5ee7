/*
 * Sends and tracks the network requests of one synthesis session. requestPackage picks the next
 * package index from the set of indices already requested, builds the form parameters, and starts
 * a SpeechPackageRequest with this object as its listener. onSuccess passes good responses to the
 * ServerSpeechDataOrganizer, whose newSpeechPackage calls requestPackage again until the final
 * package, so packages are fetched one after another. Indices stay in the requested set after
 * success and leave it only on failure. Failures and server error codes go to the synthesis
 * listener, and reset clears the state so the dispatcher can be reused.
 */
package com.aldazo.speechsynthesizer.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aldazo.speechsynthesizer.SpeechSynthesizerListener;
import com.aldazo.speechsynthesizer.config.SpeechConstants;
import com.aldazo.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.aldazo.speechsynthesizer.data.ServerSpeechDataOrganizer;
import com.aldazo.speechsynthesizer.data.SpeechPackage;
import com.aldazo.speechsynthesizer.publicutility.SpeechError;
import com.aldazo.speechsynthesizer.publicutility.SpeechLogger;
import com.aldazo.speechsynthesizer.utility.Device;
import com.aldazo.speechsynthesizer.utility.server.CommonUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestDispatcher implements RequestListener {

    public Context mContext;
    /**
     * 合成引擎的相关配置参数
     */
    public SpeechSynthesizerConfig mConfig;
    /**
     * 待合成字符串
     */
    public String mTextSynthesizing;
    /**
     * 合成音频数据管理器
     */
    public ServerSpeechDataOrganizer mDataOrganizer;
    /**
     * 已经发出请求但还未接到响应的句子的索引记录
     */
    public TreeSet<Integer> mRequestingIndices;
    /**
     * 请求队列管理器
     */
    public ConcurrentLinkedQueue<SpeechPackageRequest> mRequestList;
    /**
     * 合成引擎的回调接口
     */
    public SpeechSynthesizerListener mListener;
    public final String logPath = "/sdcard/tts/log_time.txt";

    public RequestDispatcher(Context context, SpeechSynthesizerConfig config, ServerSpeechDataOrganizer dataOrganizer, SpeechSynthesizerListener listener) {
        mContext = context;
        mConfig = config;
        mDataOrganizer = dataOrganizer;
        mListener = listener;
        reset();
    }

    /**
     * 将混合参数的哈希表转换为请求所需的格式
     * 
     * @param params
     * @return 键值对组成的列表
     */
    private List<NameValuePair> convertMapToNVPList(Map<String, String> params) {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        // A missing pdt is only logged, and the request is still built from the keys that are
        // present.
        if (!params.containsKey("pdt")) {
            SpeechLogger.logE("not set product id. add token param");
        }
        // Iterates in HashMap order, so the order of the parameters in the request is not fixed.
        for (String key : params.keySet()) {
            parameters.add(new BasicNameValuePair(key, params.get(key)));
        }
        return parameters;
    }

    /**
     * 生成合成请求所需的键值对
     * 
     * @param requestIndex
     * 句子的索引
     * @param serialNumber
     * 本次合成功能请求序列号
     * @return 键值对组成的列表
     */
    private List<NameValuePair> generateRequestEntity(int requestIndex, String serialNumber) {
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new BasicNameValuePair("sn", serialNumber));
        requestParams.add(new BasicNameValuePair("idx", String.valueOf(requestIndex)));
        // cod picks the text charset: "0" is gb18030, "1" is big5, and anything else, including
        // the default "2", is utf-8.
        String coding = mConfig.getServerConfig().get("cod");
        String NDE = "";
        if (coding.equals("0")) {
            NDE = "gb18030";
        } else if (coding.equals("1")) {
            NDE = "big5";
        } else {
            NDE = "utf-8";
        }
        // Only the first package request carries the text, the client fields and all server
        // settings. Later requests send only sn and idx.
        if (requestIndex == 1) {
            try {
                requestParams.add(new BasicNameValuePair("tex", URLEncoder.encode(mTextSynthesizing, NDE)));
            } catch (UnsupportedEncodingException e) {
                // On an encoding failure, error 2013 is reported here, and returning null tells
                // requestPackage to send nothing.
                SpeechError error = new SpeechError(2013);
                mListener.onError(error);
                e.printStackTrace();
                return null;
            }
            requestParams.add(new BasicNameValuePair("ctp", "10"));
            requestParams.add(new BasicNameValuePair("cuid", Device.getDeviceID(mContext)));
            requestParams.add(new BasicNameValuePair("ver", SpeechConstants.VERSION_NAME));
        }
        if (requestIndex == 1) {
            requestParams.addAll(convertMapToNVPList(mConfig.getServerConfig()));
        }
        // The parameter dump is built only when debug logging is enabled. Each name=value pair is
        // followed by a comma.
        if (SpeechLogger.getLogLevel() <= Log.DEBUG) {
            StringBuffer parameters = new StringBuffer();
            for (NameValuePair nvp : requestParams) {
                parameters.append(nvp.getName());
                parameters.append("=");
                parameters.append(nvp.getValue());
                parameters.append(",");
            }
            SpeechLogger.logI("request params: " + parameters);
        }
        return requestParams;
    }

    public void cancelAllRequests() {
        if (mRequestList != null && mRequestList.size() > 0) {
            while (true) {
                // poll removes each request before it is cancelled, so the queue is empty when the
                // loop returns.
                SpeechPackageRequest request = mRequestList.poll();
                if (request == null) {
                    return;
                }
                request.cancel();
            }
        }
    }

    @Override
    public void onFailure(int errNo, int index) {
        // Removing the index lets getNextIndex choose it again for the next request.
        mRequestingIndices.remove(index);
        if (mListener != null) {
            SpeechError error = new SpeechError(errNo);
            mListener.onError(error);
        }
    }

    @Override
    public void onStatusCode(int statusCode) {
    }

    @Override
    public void onSuccess(SpeechPackage sp) {
        SpeechLogger.logI("speech onSuccess, sn: " + sp.serialNumber + ", idx: " + sp.index + ", err_no: " + sp.errorNumber);
        // A server error code stops the chain here, and no next package is requested.
        if (sp.errorNumber != 0) {
            SpeechError error = new SpeechError(sp.errorNumber);
            mListener.onError(error);
            SpeechLogger.logI("get response, err_no: " + sp.errorNumber + ", error_msg: " + sp.errorMessage);
            return;
        }

        mDataOrganizer.newSpeechPackage(sp);
    }

    /**
     * 发送音频合成请求
     * @param serialNumber  本次音频合成功能请求的序列号
     */
    public void requestPackage(String serialNumber) {
        // With indices {1, 2} already requested, this gives 3.
        Integer requestIndex = mDataOrganizer.getNextIndex(mRequestingIndices);
        String SN = mDataOrganizer.getSerialNumber();
        // startDispatch passes null, so the first request uses the organizer's current serial
        // number.
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = SN;
        }

        SpeechLogger.logI("start request next speech! sn = " + serialNumber + " index = " + requestIndex.toString());
        List<NameValuePair> requestParams = generateRequestEntity(requestIndex, serialNumber);
        // null comes only from an encoding failure that generateRequestEntity has already
        // reported.
        if (requestParams == null) {
            SpeechLogger.logD(" request requestParams is null!");
            return;
        }
        SpeechPackageRequest request = new SpeechPackageRequest(mContext, requestIndex, requestParams, mConfig.params);

        // The connection check comes after the request is built. When offline, error 3004 is
        // reported and the request is never started or queued.
        if (!CommonUtility.isNetworkConnected(mContext)) {
            SpeechError error = new SpeechError(3004);
            mListener.onError(error);
            return;
        }
        request.setRequestListener(this);
        request.start();
        // The request is queued so cancelAllRequests can reach it. Its index is recorded so the
        // following request moves on to the next index.
        mRequestList.add(request);
        mRequestingIndices.add(requestIndex);
    }

    /**
     * 可重新初始化该分发器
     */
    public void reset() {
        mTextSynthesizing = "";
        if (mRequestingIndices == null) {
            mRequestingIndices = new TreeSet<Integer>();
        } else {
            mRequestingIndices.clear();
        }

        if (mRequestList == null) {
            mRequestList = new ConcurrentLinkedQueue<SpeechPackageRequest>();
        } else {
            // Each queued request is cancelled before the queue is emptied.
            cancelAllRequests();
            mRequestList.clear();
        }
    }

    /**
     * 设置待合成字符串
     * @param texts 待合成字符串
     */
    public void setText(String texts) {
        mTextSynthesizing = texts;
    }

    /**
     * 开始网络合成
     */
    public void startDispatch() {
        requestPackage(null);
    }

    /**
     * 发送完整音频包
     * @param sp
     */
    public void startDispatchPackage(SpeechPackage sp) {
        if (sp == null) {
            return;
        }
        SpeechLogger.logI("starPackage, sn: " + sp.serialNumber + ", idx: " + sp.index + ", err_no: " + sp.errorNumber);
        // abs turns a final package's negative index into a positive one, so a package with index
        // -2 marks 2 as requested.
        mRequestingIndices.add(Math.abs(sp.index));
        // The package goes through the same path as a network response, including the error-number
        // check.
        onSuccess(sp);
    }
}
