/*
 * Base class for synthesis data managers. It keeps received audio packages keyed by index in a
 * SparseArray that is locked on itself, and it tracks how far playback has reached. Subclasses
 * provide cancelling and the ways to start synthesis.
 */
package com.aldazo.speechsynthesizer.data;

import android.content.Context;
import android.util.SparseArray;

import com.aldazo.speechsynthesizer.SpeechSynthesizerListener;
import com.aldazo.speechsynthesizer.config.SpeechSynthesizerConfig;

public abstract class SpeechDataOrganizer {

    /**
     * 存放已经获取到的音频流
     */
    public SparseArray<SpeechPackage> mReceivedData;
    /**
     * 已经播放的音频数据对应的索引
     */
    public int mPlayedIndex;
    public SpeechSynthesizerConfig mConfig;
    public Context mContext;
    public SpeechSynthesizerListener mListener;
    /**
     * 末尾的音频数据包是否存在
     */
    public boolean mIsLastPackageReceived;

    /**
     * 构造函数
     * 
     * @param context
     * @param config
     */
    public SpeechDataOrganizer(Context context, SpeechSynthesizerConfig config) {
        // reset() creates the package store. Because reset() can be overridden, a subclass version
        // also runs here, before mContext and mConfig are assigned.
        reset();
        mContext = context;
        mConfig = config;
    }

    public abstract void cancel();

    /**
     * Returns true when the package right after the last played one is stored. For example, with a
     * played index of 0 it checks for index 1.
     */
    public boolean hasNewPackage() {
        synchronized (mReceivedData) {
            return mReceivedData.get(mPlayedIndex + 1) != null;
        }
    }

    /**
     * 清除已经缓存的音频数据对应的队列
     */
    public void reset() {
        mPlayedIndex = 0;
        mIsLastPackageReceived = false;
        // The array is created once and only cleared afterwards, under its own lock, so code that
        // synchronizes on it keeps using the same object.
        if (mReceivedData == null) {
            mReceivedData = new SparseArray<SpeechPackage>();
        } else {
            synchronized (mReceivedData) {
                mReceivedData.clear();
            }
        }
    }

    public void setSynthesizerListener(SpeechSynthesizerListener listener) {
        mListener = listener;
    }

    public abstract void startSynthesize(String text, boolean fromNewJNI);

    public abstract void startSynthesize(SpeechPackage sp, boolean fromNewJNI);

}
