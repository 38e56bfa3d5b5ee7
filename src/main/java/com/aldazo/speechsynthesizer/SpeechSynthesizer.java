/*
 * Base of the speech synthesizer: it defines the public error codes, parameter keys and audio and
 * text option codes, and routes every speak and synthesize overload into one validating path. That
 * path checks the text or package, raises listener callbacks, reads the trial flag from the stored
 * Bundle and hands the work to a data organizer that the subclass creates in initDataOrganizer.
 * mSynthesizeConfig is shared state: setParam writes options into it and the Bundle-taking calls
 * overwrite its params. Cancellation runs through cancelPotentialTasks and cancelSynthesize into
 * the organizer before onCancel is raised.
 */
package com.aldazo.speechsynthesizer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.aldazo.speechsynthesizer.config.SpeechConstants;
import com.aldazo.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.aldazo.speechsynthesizer.data.SpeechDataOrganizer;
import com.aldazo.speechsynthesizer.data.SpeechPackage;
import com.aldazo.speechsynthesizer.publicutility.SpeechError;
import com.aldazo.speechsynthesizer.publicutility.SpeechLogger;

import java.io.UnsupportedEncodingException;

/**
 * 
 * 语音合成器基类，支持参数设置、语音合成、取消等。
 * 
 */
public abstract class SpeechSynthesizer {

    /**
     * 语音合成请求成功
     */
    public static final int SYNTHESIZER_REQUEST_SUCCESS = 0;
    public static final int SYNTHESIZER_LICENCE_DOWNLOAD_FAILED = 1001;
    /**
     * 认证失败
     */
    public static final int SYNTHESIZER_AUTH_FAILED = 1002;
    public static final int SYNTHESIZER_ENGINE_RESOURCE_NOT_MATCH = 1004;
    public static final int SYNTHESIZER_ENGINE_PARAM_ERROR = 1005;
    /**
     * 合成引擎内部错误
     */
    public static final int SYNTHESIZER_ENGINE_INTERNAL_ERROR = 1006;
    /**
     * 合成引擎正在初始化
     */
    public static final int SYNTHESIZER_ENGINE_IS_INITIALIZING = 1007;

    /**
     * 初始化参数错误
     */
    public static final int SYNTHESIZER_ERROR_INIT_PARAM_ERROR = 2001;

    /**
     * 未初始化
     */
    public static final int SYNTHESIZER_ERROR_UNINITIALIZED_ERROR = 2002;

    /**
     * 忙
     */
    public static final int SYNTHESIZER_ERROR_BUSY = 2003;
    /**
     * 用于合成的内容为空
     */
    public static final int SYNTHESIZER_ERROR_EMPTY_TEXT_ERROR = 2004;
    /**
     * 输入文本超长
     */
    public static final int SYNTHESIZER_ERROR_TOO_LONG_TEXT_ERROR = 2005;
    /**
     * 播放器未开始播放
     */
    public static final int SYNTHESIZER_ERROR_PLAYER_NOT_STARTED = 2006;
    /**
     * 播放器未在播放
     */
    public static final int SYNTHESIZER_ERROR_PLAYER_NOT_PLAYING = 2007;

    public static final int SYNTHESIZER_ERROR_PLAYER_NOT_PAUSED = 2008;

    /**
     * 没有蓝牙权限
     */
    public static final int SYNTHESIZER_ERROR_NO_BLUETOOTH_PERMISSION = 2009;

    /**
     * 蓝牙SCO不可用
     */
    public static final int SYNTHESIZER_ERROR_BLUETOOTH_SCO_UNAVAILABLE = 2010;

    public static final int SYNTHESIZER_UNSUPPORTED_ENCODING = 2013;

    public static final int SYNTHESIZER_SO_UNSATISFIED_LINK_ERROR = 2014;
    
    /**
     * 参数key无效
     */
    public static final int PARAM_KEY_INVALID = 2011;

    /**
     * Returned by setParam when the "server" key is given an empty value.
     */
    public static final int PARAM_VALUE_INVALID = 2012;

    /**
     * 连接错误
     */
    public static final int SYNTHESIZER_ERROR_CONNECT_ERROR = 3001;

    /**
     * 连接超时
     */
    public static final int SYNTHESIZER_ERROR_CONNECTION_TIMEOUT = 3002;
    public static final int SYNTHESIZER_ERROR_CANNOT_CONNECT_TO_SERVER = 3003;

    public static final int SYNTHESIZER_ERROR_NETWORK_DISCONNECTED = 3004;
    /**
     * 响应解析错误
     */
    public static final int SYNTHESIZER_ERROR_RESPONSE_PARSE_ERROR = 3500;

    /**
     * 请求参数错误
     */
    public static final int SYNTHESIZER_PARAM_ERROR = 3501;
    /**
     * 合成服务校验请求合法性错误
     */
    public static final int SYNTHESIZER_VERIFY_ERROR = 3502;
    /**
     * 合成服务端返回错误信息
     */
    public static final int SYNTHESIZER_BACKEND_ERROR = 3503;

    public static final int SPEECH_PLAYER_ERROR_NO_DATA_PLAYED = 4001;
    public static final int SPEECH_PLAYER_ERROR_PLAYER_DIED = 4002;
    public static final int SPEECH_PLAYER_ERROR_INIT_FAILED = 4003;
    public static final int SPEECH_PLAYER_ERROR_UNKNOWN = 4004;
    public static final int SPEECH_PLAYER_ERROR_RELEASED = 4005;

    /**
     * newInstance builds a synthesizer only for SYNTHESIZER_SERVER; this value and
     * SYNTHESIZER_RESERVE make it return null.
     */
    public static final int SYNTHESIZER_AUTO = 2;
    public static final int SYNTHESIZER_SERVER = 0;

    public static final int SYNTHESIZER_RESERVE = 1;
    /**
     * Encodings are String codes, matching the String value type that setParam accepts.
     */
    public static final String AUDIO_ENCODE_BV = "0";
    public static final String AUDIO_ENCODE_AMR = "1";
    public static final String AUDIO_ENCODE_OPUS = "2";
    public static final String AUDIO_ENCODE_MP3 = "3";
    public static final String AUDIO_ENCODE_WAV = "6";
    /**
     * Bitrate codes reuse the same digits across formats: "0" is OPUS 8K, AMR 6K6, MP3 8K and BV
     * 16K. A rate value therefore has meaning only alongside the chosen audio encoding.
     */
    public static final String AUDIO_BITRATE_OPUS_8K = "0";
    public static final String AUDIO_BITRATE_OPUS_16K = "1";
    public static final String AUDIO_BITRATE_OPUS_18K = "2";
    public static final String AUDIO_BITRATE_OPUS_20K = "3";
    public static final String AUDIO_BITRATE_OPUS_24K = "4";
    public static final String AUDIO_BITRATE_OPUS_32K = "5";
    public static final String AUDIO_BITRATE_AMR_6K6 = "0";
    public static final String AUDIO_BITRATE_AMR_8K85 = "1";
    public static final String AUDIO_BITRATE_AMR_12K65 = "2";
    public static final String AUDIO_BITRATE_AMR_14K25 = "3";
    public static final String AUDIO_BITRATE_AMR_15K85 = "4";
    public static final String AUDIO_BITRATE_AMR_18K25 = "5";
    public static final String AUDIO_BITRATE_AMR_19K85 = "6";
    public static final String AUDIO_BITRATE_AMR_23K05 = "7";
    public static final String AUDIO_BITRATE_AMR_23K85 = "8";
    public static final String AUDIO_BITRATE_MP3_8K = "0";
    public static final String AUDIO_BITRATE_MP3_11K = "1";
    public static final String AUDIO_BITRATE_MP3_16K = "2";
    public static final String AUDIO_BITRATE_MP3_24K = "3";
    public static final String AUDIO_BITRATE_MP3_32K = "4";
    public static final String AUDIO_BITRATE_BV_16K = "0";
    public static final String TEXT_ENCODE_GBK = "0";
    public static final String TEXT_ENCODE_BIG5 = "1";
    public static final String TEXT_ENCODE_UTF8 = "2";

    public static final String LANGUAGE_ZH = "ZH";
    public static final String LANGUAGE_EN = "EN";

    public static final String SPEAKER_FEMALE = "0";
    public static final String SPEAKER_MALE = "1";

    public static final String PARAM_ENG_PRON = "en"; // 英文发音人选择
    public static final String PARAM_NUM_PRON = "num"; // 数字发音人选择

    /**
     * Short keys accepted by setParam and passed, with the synthesizer type, to
     * SpeechSynthesizerConfig.setParam, whose result code is returned unchanged.
     */
    public static final String PARAM_SPEED = "spd"; // 音速
    public static final String PARAM_PITCH = "pit"; // 音调
    public static final String PARAM_VOLUME = "vol"; // 音量
    public static final String PARAM_PUNC = "puc"; // 标点符号控制
    public static final String PARAM_TEXT_ENCODE = "cod";
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_STYLE = "sty";
    public static final String PARAM_TERRITORY = "ter";
    public static final String PARAM_PRODUCT_ID = "pdt";
    public static final String PARAM_AUDIO_ENCODE = "aue";
    public static final String PARAM_AUDIO_RATE = "rate";
    public static final String PARAM_LANGUAGE = "lan";
    public static final String PARAM_CUSTOM_SYNTH = "custom_synth";
    public static final String PARAM_BACKGROUND = "bcg";
    public static final String PARAM_OPEN_XML = "open_xml";
    public static final String PARAM_TTS_THREAD_PRIORITY = "tts_thread_priority";

    /**
     * 合成参数Bundle中是否检查试用的标志
     */
    public static final String FLAG_NEED_CHECK_TRIAL = "com.aldazo.tts.check.trial";

    /**
     * 连接超时时间的参数key
     */
    public static final String EXTRA_CONNECTION_TIMEOUT = "com.aldazo.tts.connection.timeout";

    /**
     * 读取超时时间的参数key
     */
    public static final String EXTRA_SO_TIMEOUT = "com.aldazo.tts.so.timeout";

    /**
     * Set by the subclass constructor and handed to the data organizer that the subclass creates.
     */
    public Context mContext;

    public String mInitParams = "1";

    /**
     * Optional: every callback below is guarded by a null check, and without a listener synthesize
     * does not call initDataOrganizer.
     */
    public SpeechSynthesizerListener mSSListener = null;
    /**
     * Shared by all calls on this instance. speak and synthesize(String, Bundle) replace its
     * params, so their Bundle is not carried into the next such call. synthesize(String) and
     * synthesize(SpeechPackage), called directly, reuse whatever params it already holds.
     */
    public SpeechSynthesizerConfig mSynthesizeConfig = new SpeechSynthesizerConfig();
    /**
     * Null until initDataOrganizer runs; the subclass creates it lazily and then reuses it.
     */
    public SpeechDataOrganizer mDataOrganizer = null;

    /**
     * Returns a new instance on each call, with the context, params and listener stored by the
     * subclass constructor.
     */
    static public SpeechSynthesizer newInstance(int synthesizerType, Context context, String params, SpeechSynthesizerListener speechSynthesizerListener) {
        switch (synthesizerType) {
            case SYNTHESIZER_SERVER:
                return new ServerSpeechSynthesizer(context, params, speechSynthesizerListener);
            default:
                return null;
        }
    }

    /**
     * 获取当前合成器的类型
     * 
     * @return 合成器的类型，服务端合成器返回SYNTHESIZER_SERVER
     */
    abstract public int getSynthesizerType();

    /**
     * 设置AppId
     * 
     * @param appId
     */
    abstract public void setAppId(String appId);
    
    /**
     * 设置appKey/appSecret
     * 
     * @param appKey
     * @param appSecret
     */
    abstract public void setApiKey(String appKey, String appSecret);

    /**
     * 初始化数据组织器并为其设置监听器
     * 
     * @param speechSynthesizerListener
     */
    abstract public void initDataOrganizer(SpeechSynthesizerListener speechSynthesizerListener);

    /**
     * 取消本次合成，并通知监听器
     */
    public void cancel() {
        // Organizer work is cancelled first, so onCancel reaches the listener only after
        // cancellation has been requested.
        cancelPotentialTasks();
        SpeechLogger.logD("synthesize canceled!");
        if (mSSListener != null) {
            mSSListener.onCancel();
        }

    }

    /**
     * 取消当前语音合成任务
     */
    public void cancelPotentialTasks() {
        SpeechLogger.logD("cancelPotentialTasks!");
        cancelSynthesize();
    }

    /**
     * 取消数据组织器中的合成
     */
    public void cancelSynthesize() {
        // Does nothing if no synthesis has initialized the organizer yet.
        if (mDataOrganizer != null) {
            mDataOrganizer.cancel();
        }
    }
    
    /**
     * 返回当前sdk的版本号字符串
     * @return 当前sdk的版本号
     */
    public String libVersion(){
        SpeechLogger.logD("SDK Version: " + SpeechConstants.VERSION_NAME);
        return SpeechConstants.VERSION_NAME;
    }

    /**
     * 设置合成的参数；key为"server"时设置服务地址。
     * @param key 一个设置参数的key
     * @param value 对应参数值
     * @return 设置选项成功则返回0，失败则返回对应的错误码
     */
    public int setParam(String key, String value) {
        // Matched case-insensitively; a null key throws NullPointerException here. The URL is
        // written to a static field, so it applies to every synthesizer instance, not only this
        // one.
        if (key.equalsIgnoreCase("server")) {
            if (value.length() == 0) {
                return PARAM_VALUE_INVALID;
            }

            SpeechConstants.SERVER_URL = value;
            return 0;
        }
        // Any other key goes to the config together with this instance's type.
        return mSynthesizeConfig.setParam(getSynthesizerType(), key, value);
    }

    /**
     * 合成指定文本
     * 
     * @param text
     * 
     */
    public void speak(String text) {
        // Passing null params leaves the trial check enabled.
        speak(text, null);
    }

    
    /**
     * 使用给定的参数合成指定文本
     * @param text 要合成的文本
     * @param params 合成参数
     */
    public void synthesize(String text, Bundle params) {
        SpeechLogger.logD("synthesize text: " + text);
        // Same as speak(String, Bundle): it stores the Bundle, then runs the shared path.
        mSynthesizeConfig.params = params;
        synthesize(text);
    }

    /**
     * 使用给定的参数合成指定文本
     * 
     * @param text 要合成的文本
     * @param params 合成参数
     */
    public void speak(String text, Bundle params) {
        SpeechLogger.logD("speak text: " + text);
        mSynthesizeConfig.params = params;
        synthesize(text);
    }
    /**
     * 合成指定文本，文本按GBK编码超过6144字节时回调错误。
     * 
     * @param text
     * 
     */
    public void synthesize(String text) {
        // With a listener set, null or empty text is reported as
        // SYNTHESIZER_ERROR_EMPTY_TEXT_ERROR and the call ends; the return sits inside the
        // listener check.
        if (text == null || text.length() == 0) {
            if (mSSListener != null) {
                SpeechLogger.logD("synthesizer onError");
                SpeechError speechError = new SpeechError(SYNTHESIZER_ERROR_EMPTY_TEXT_ERROR);
                mSSListener.onError(speechError);
                return;
            }
        }
        int textLength = 0;
        try {
            // Length is counted in GBK bytes: ASCII takes one byte and a common Chinese character
            // takes two. So 3072 Chinese characters (6144 bytes) pass and 3073 fail. If GBK is
            // unavailable, the character count is used instead.
            textLength = text.getBytes("gbk").length;
        } catch (UnsupportedEncodingException e) {
            textLength = text.length();
        }
        // The limit is 2048 * 3 = 6144; above it the listener gets
        // SYNTHESIZER_ERROR_TOO_LONG_TEXT_ERROR.
        if (textLength > 2048 * 3) {
            if (mSSListener != null) {
                SpeechLogger.logD("synthesizer onError");
                SpeechError speechError = new SpeechError(SYNTHESIZER_ERROR_TOO_LONG_TEXT_ERROR);
                mSSListener.onError(speechError);
                return;
            }
        }
        if (mSSListener != null) {
            // Creates the organizer on first use and rebinds it to the current listener on every
            // call.
            initDataOrganizer(mSSListener);
        } else {
            SpeechLogger.logD("mSSListener is null");
        }

        // checks trial when no params are given
        boolean checkTrial = true;
        Bundle param = mSynthesizeConfig.params;
        if (param != null) {
            // Once a Bundle is supplied, the trial check runs only if the Bundle sets
            // FLAG_NEED_CHECK_TRIAL to true; a missing flag reads as false.
            checkTrial = param.getBoolean(FLAG_NEED_CHECK_TRIAL, false);
        }
        if (mSSListener != null) {
            SpeechLogger.logD("synthesizer start working");
            // Raised before the organizer starts, so the listener sees it ahead of any organizer
            // callback.
            mSSListener.onStartWorking();
        }
        mDataOrganizer.startSynthesize(text, checkTrial);

    }
    
    /**
     * 利用指定的SpeechPackage进行合成
     * 
     * @param sp 需要进行合成的内容
     */
    public void speak(SpeechPackage sp) {
        // A null param keeps the trial check enabled.
        speak(sp, null);
    }
    
    /**
     * @see SpeechSynthesizer#speak(SpeechPackage)
     * @param sp 需要合成的内容
     * @param param 合成任务的参数
     */
    public void speak(SpeechPackage sp, Bundle param) {
        mSynthesizeConfig.params = param;
        synthesize(sp);
    }
    
    public void synthesize(SpeechPackage sp) {
        // A null package, or one with a null or empty serialNumber, counts as empty text and gets
        // the same error code. Packages have no length limit applied.
        if (sp == null || TextUtils.isEmpty(sp.serialNumber)) {
            if (mSSListener != null) {
                SpeechLogger.logD("synthesizer onError");
                SpeechError speechError = new SpeechError(SYNTHESIZER_ERROR_EMPTY_TEXT_ERROR);
                mSSListener.onError(speechError);
                return;
            }
        }
        if (mSSListener != null) {
            // From here the steps mirror synthesize(String), ending in the organizer's package
            // overload.
            initDataOrganizer(mSSListener);
        } else {
            SpeechLogger.logD("mSSListener is null");
        }

        // checks trial when no params are given
        boolean checkTrial = true;

        Bundle param = mSynthesizeConfig.params;
        if (param != null) {
            checkTrial = param.getBoolean(SpeechSynthesizer.FLAG_NEED_CHECK_TRIAL, false);
        }
        if (mSSListener != null) {
            SpeechLogger.logD("synthesizer start working");
            mSSListener.onStartWorking();
        }
        mDataOrganizer.startSynthesize(sp, checkTrial);
    }
    
}
