/*
 * Drives one network synthesis session. startSynthesize resets the session with a fresh serial
 * number, creates or resets a RequestDispatcher, and starts it from text or from an existing audio
 * package. Each successful response comes back through newSpeechPackage. While the index is
 * positive it asks the dispatcher for the next package; otherwise it reports completion. It then
 * hands the audio to the listener. getNextIndex picks which index to request from the set of
 * indices already requested.
 */
package com.aldazo.speechsynthesizer.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.aldazo.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.aldazo.speechsynthesizer.network.RequestDispatcher;
import com.aldazo.speechsynthesizer.utility.server.CommonUtility;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * 网络合成时使用的数据管理器
 * 
 * 将取得的音频数据交给合成回调，并控制下载请求
 */
public class ServerSpeechDataOrganizer extends SpeechDataOrganizer {

    public Handler mRequestHandler;

    /**
     * 网络合成请求分发器
     */
    public RequestDispatcher mRequestDispatcher;

    /**
     * 本次合成请求的序列号
     */
    public String mSerialNumber;

    /**
     * 最新的有序包所在索引
     */
    public int mLastIndex;

    /**
     * 
     * @param context   应用的上下文
     * @param config    合成引擎的相关配置参数
     */
    public ServerSpeechDataOrganizer(Context context, SpeechSynthesizerConfig config) {
        super(context, config);
    }

    /**
     * 初始化请求分发器
     */
    private void initRequestDispatcher() {
        // The dispatcher is created once and reused. Later sessions reset it instead, which
        // cancels its queued requests.
        if (mRequestDispatcher == null) {
            mRequestDispatcher = new RequestDispatcher(mContext, mConfig, this, mListener);
        } else {
            mRequestDispatcher.reset();
        }
    }

    @Override
    public void cancel() {
        if (mRequestDispatcher != null) {
            mRequestDispatcher.cancelAllRequests();
        }
    }

    /**
     * Returns the first gap in the run of indices starting at 1: an empty set gives 1, {1, 2}
     * gives 3, {1, 2, 4} gives 3, and {2} gives 1. The set is sorted, so the loop can stop at the
     * first missing number.
     */
    public int getNextIndex(TreeSet<Integer> set) {
        int index = 1;
        Iterator<Integer> it = set.iterator();
        while (it.hasNext()) {
            if (index == it.next()) {
                index++;
            } else {
                break;
            }
        }
        return index;
    }

    public String getSerialNumber() {
        return this.mSerialNumber;
    }

    /**
     * 将合成音频数据交给回调，并按需请求下一个包
     * @param sp    包含合成音频数据的结构体
     */
    @SuppressLint("NewApi")
    public void newSpeechPackage(SpeechPackage sp) {
        // A positive index means more packages follow, so the next one is requested; zero or a
        // negative index marks the final package. mRequestDispatcher must already exist, which
        // startSynthesize ensures. For the final package, the finish callback fires before its
        // audio is delivered.
        if (sp.index > 0) {
            mRequestDispatcher.requestPackage(sp.serialNumber);
        } else {
            mListener.onSynthesizeFinish();
        }

        mListener.onNewDataArrive(sp.audioData, sp.index);
    }

    /**
     * 清除合成句子对应的的所有属性，获取本次功能请求的序列号
     */
    @Override
    public void reset() {
        super.reset();
        // The new serial number is used by every package request of this synthesis.
        mSerialNumber = CommonUtility.generateSerialNumber();
        mLastIndex = 0;
    }

    /**
     * 
     * @param handler   请求使用的Handler
     */
    public void setRequestHandler(Handler handler) {
        mRequestHandler = handler;
    }

    /**
     * 开始网络合成
     * @param text          待合成字符串
     * @param fromNewJNI
     */
    @Override
    public void startSynthesize(String text, boolean fromNewJNI) {
        // reset must run before dispatch starts, so that the first request, which takes its serial
        // number from this organizer, uses the new one.
        reset();
        initRequestDispatcher();
        mRequestDispatcher.setText(text);
        mRequestDispatcher.startDispatch();
    }

    /**
     * 以已有的音频包开始合成
     * @param sp
     * @param fromNewJNI
     */
    @Override
    public void startSynthesize(SpeechPackage sp, boolean fromNewJNI) {
        // The package is fed in as if it had just arrived, so requests continue from its index.
        reset();
        initRequestDispatcher();
        mRequestDispatcher.startDispatchPackage(sp);
    }

}
