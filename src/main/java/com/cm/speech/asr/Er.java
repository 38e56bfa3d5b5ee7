/*
 * Holds event numbers, Android-style error categories and numbered error texts. It packs and
 * unpacks error strings of the form "#", then a two-digit category, then a descriptor.
 * setErrorInfo builds such a string, with category 11 by default. getErrorID, getErrorMainID and
 * getErrorSystemAndroidID parse the leading digits back out with one shared regular expression.
 * The digits are read as one number with the category above the four-digit descriptor code:
 * category 2 with code 1210 reads as 21210. Every member is static and there is no state.
 */
package com.cm.speech.asr;

import android.annotation.SuppressLint;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link Er} 错误描述器
 */
@SuppressLint("DefaultLocale")
public final class Er {
    /**
     * 错误事件
     */
    public static final int EVENT_ERROR_TYPE = 10002;

    /**
     * 语料类型事件
     */
    public static final int EVENT_CORPUS_TYPE = 10003;

    /**
     * 唤醒结果事件
     */
    public static final int EVENT_WAKEUP_RESULT = 10005;

    /**
     * 唤醒成功事件
     */
    public static final int EVENT_WAKEUP_ONESHOT = 10006;

    /**
     * 唤醒失败事件
     */
    public static final int EVENT_WAKEUP_ONESHOT_NOT = 10007;

    /**
     * 释放唤醒实例
     */
    public static final int EVENT_WAKEUP_EXIT = 10008;

    /**
     * 准备好开始语音事件
     */
    public static final int EVENT_SPEECH_READY = 10009;

    /**
     * 开始说话事件
     */
    public static final int EVENT_SPEECH_BEGIN = 10010;

    /**
     * 说话结束事件
     */
    public static final int EVENT_SPEECH_END = 10011;

    /**
     * 接收音量数据事件
     */
    public static final int EVENT_SPEECH_VOLUME = 10012;

    /**
     * 识别结果事件
     */
    public static final int EVENT_SPEECH_RESULTS = 10014;

    /**
     * 部分识别结果事件
     */
    public static final int EVENT_SPEECH_PARTIAL = 10015;

    /**
     * 引擎发生错误
     */
    public static final int EVENT_ANDROID_ERROR = 10016;

    /**
     * 资源释放事件
     */
    public static final int EVENT_SPEECH_EXIT = 10017;

    /**
     * 检测到句末事件
     */
    public static final int EVENT_SILENCE_END = 10018;

    /**
     * 检测到网络断开事件
     */
    public static final int EVENT_NETWORK_DISCONNECT = 10019;

    /**
     * 检测到语音超时事件
     */
    public static final int EVENT_SPEECH_TIMEOUT = 10020;

    /**
     * 未识别到短短时语音事件
     */
    public static final int EVENT_RESULT_SHORT_TIMEOUT = 10021;
    /**
     * 未识别到长时语音事件
     */
    public static final int EVENT_RESULT_FINAL_TIMEOUT = 10022;
    /**
     * 未识别到长时语音事件(其他情况未识别)
     */
    public static final int EVENT_RESULT_LONG_OTHER = 10023;

    /**
     * 接收到一级唤醒事件
     */
    public static final int EVENT_WAKEUP_FIRST_LEVEL = 10024;

    /**
     * 唤醒词更新事件
     */
    public static final int EVENT_AWAKEN_WORD_UPDATE = 10025;

    /**
     * 设置唤醒源数据事件,返回给用户的唤醒录音数据
     */
    public static final int EVENT_SPEECH_RECEIVED = 10013;

    /**
     * 设置不支持的语言事件,返回给用户的语言设置，返回不支持的语言类别
     */
    public static final int EVENT_NOT_SUPPORT_LANG = 10026;

    /**
     * 用户尚未激活事件
     */
    public static final int EVENT_NOT_ACTIVATED = 10027;

    /**
     * 唤醒声音尚未下载事件
     */
    public static final int EVENT_NOT_DOWNLOADED = 10028;

    /**
     * 设置回传音频数据事件,将sdk获取到的音频源stream传到上层
     */
    public static final int EVENT_SPEECH_DATA = 10026;

    /**
     * Class Error ID
     */
    public static class ErAndroidID {
        /**
         * Categories 1 to 9 are the only values getErrorSystemAndroidID returns besides -1. They
         * fill the two digits right after "#" in a packed error string.
         */
        public static final int ERROR_NETWORK_TIMEOUT = 1;
        public static final int ERROR_NETWORK = 2;
        public static final int ERROR_AUDIO = 3;
        public static final int ERROR_SERVER = 4;
        public static final int ERROR_CLIENT = 5;
        public static final int ERROR_SPEECH_TIMEOUT = 6;
        public static final int ERROR_NO_MATCH = 7;
        public static final int ERROR_RECOGNIZER_BUSY = 8;
        public static final int ERROR_INSUFFICIENT_PERMISSIONS = 9;
        /**
         * Default category used by setErrorInfo(String). getErrorSystemAndroidID maps it to -1
         * because it is above 9.
         */
        public static final int ERROR_INNER_ID = 11;
    }

    /**
     * Class Error Description
     */
    public static class ErDescriptor {
        //////////////////// 10 *
        public static final String ERROR_FILE_RECORDING_START = String.format("1010, file audio recording start error, maybe infile road wrong.");//输入文件录入文件开始错误
        /**
         * Each descriptor starts with its numeric code and a comma, which the parsers depend on.
         * None contains a percent sign, so String.format returns the text unchanged. The first two
         * digits of the code are its group (10 here), which getErrorMainID recovers.
         */
        public static final String ERROR_NETWORK_URL = String.format("1011, url parse error, maybe url setting wrong.");//链接解析错误，可能连接设置错误。
        public static final String ERROR_MIC_SAMPLE_RATE = String.format("1012, invalid sample rate.");//采样率无效
        public static final String ERROR_NON_SUPPORT_USER_PARAM_TYPE = String.format("1013, no supported user param type.");//不支持的用户参数类型
        public static final String ERROR_USER_PARAM_NULL_VALUE = String.format("1014, user param value can't be null.");//用户参数值不能为空
        public static final String ERROR_SERVER_ESSENTIAL_PARAM = String.format("1015, server lost essential param, must setting.");//服务器丢失必要参数，必须设置
        public static final String ERROR_WAKEUP_RES_FILE = String.format("1016, wakeup res file error, must setting.");//唤醒文件错误
        public static final String ERROR_WAKEUP_WORDS = String.format("1017, wakeup words error, must setting.");//唤醒词错误
        public static final String ERROR_LOCAL_DECODER_RES_FILE = String.format("1018, local decoder res file error, must setting.");//解码文件错误
        public static final String ERROR_LOCAL_DECODER_SCENE = String.format("1019, local decoder scene error, must setting.");//解码场景错误
        public static final String ERROR_WAKEUP_LICENCE_FILE = String.format("1020, wakeup license file error, must setting.");//唤醒证书错误

        //////////////////// 11 *
        public static final String ERROR_MIC_START = String.format("1110, audioRecord start failed, maybe recording  permission is forbidden.");//audioRecord start failed, maybe recording  permission is forbidden.

        //////////////////// 12 *
        public static final String ERROR_CONNECT_NETWORK = String.format("1210, can't connect to network.");//网路不能连接
        public static final String ERROR_SERVER_NETWORK_PROTOCOL = String.format("1211, server network protocol error.");
        public static final String ERROR_SERVER_NETWORK_SOCKET = String.format("1212, server network socket error.");
        public static final String ERROR_QNET_CONNECT_NETWORK = String.format("1213, qnet connection closed.");
        public static final String ERROR_QNET_BACKEND = String.format("1214, qnet back end error.");
        public static final String ERROR_QNET_CREATE_FAILED = String.format("1215, Qnet Create failed.");
        public static final String ERROR_QNET_SETJNIENV_FAILED = String.format("1216, Qnet SetJniEnv failed.");
        public static final String ERROR_QNET_CONNECT_FAILED = String.format("1217, Qnet Connect failed.");
        public static final String ERROR_QNET_SENDDATA_FAILED = String.format("1218, Qnet SendData failed.");

        //////////////////// 13 *
        public static final String ERROR_NETWORK_END_OF_SPEECH_TIMEOUT = String.format("1310, Network operation timeout of speech end.");
        public static final String ERROR_SERVER_NETWORK_SOCKET_TIMEOUT = String.format("1311, server network socket timeout.");
        public static final String ERROR_SERVER_NETWORK_CONNECT_TIMEOUT = String.format("1312, server network connect timeout.");

        //////////////////// 14 *
        public static final String ERROR_DECODER_NO_SPEECH = String.format("1410, decoder no get speech, maybe volume is too small.");//解码器没有检测，可能是音量太小
        public static final String ERROR_JNI_VAD_DETECT_NON_SPEECH = String.format("1411, vad detect non speech, you should speak something.");//vad未检测到语音，你应该发声
        public static final String ERROR_JNI_VAD_DETECT_TOO_SHORT_SPEECH = String.format("1412, vad detect speech too short.");//vad检测到的数据太短
        public static final String ERROR_QUICK_CANCEL_REQUEST = String.format("1413, quick cancel request, maybe click too fast.");//快速取消请求，或许点击太快了

        //////////////////// 15 *
        public static final String ERROR_MOVEL_VAD_INITIAL = String.format("1510, model vad initial error.");//vad初始化错误

        //////////////////// 16 *
        public static final String ERROR_WAKEUP_INITIAL = String.format("1610, wakeup initial error.");
        public static final String ERROR_WAKEUP_ERROR = String.format("1611, wakeup processing error.");

        //////////////////// 17 *
        public static final String ERROR_LOCAL_DECODER_INITIAL = String.format("1710, local decoder initial error.");
        public static final String ERROR_LOCAL_DECODER_OVER = String.format("1711, local decoder return -2, should not happened.");

        //////////////////// 20 *
        public static final String ERROR_JNI_VAD_SET_PARAM = String.format("2010, vad set param error.");//vad设置参数错误
        public static final String ERROR_JNI_VAD_SEND_DATA = String.format("2011, vad send data error.");//vad发送数据错误
        public static final String ERROR_JNI_VAD_DETECT = String.format("2012, vad detect error.");//vad检测错误
        public static final String ERROR_JNI_VAD_DETECT_TOO_LONG_SPEECH = String.format("2015, vad detect speech too long.");//vad检测器数据过长
        public static final String ERROR_JNI_VAD_DETECT_UNKNOWN = String.format("2016, vad detect unkown error.");
        public static final String ERROR_JNI_VAD_FEEDBACK_DATA = String.format("2017, vad feedback data error");

        //////////////////// 21 *
        public static final String ERROR_FROM_SERVER = String.format("2110, error info from server.");//服务器返回错误信息
        public static final String ERROR_SERVER_RESPONSE_JSON_PARSE = String.format("2111, server result json parse error.");//服务器返回结果json解析错误
        public static final String ERROR_SERVER_RESPONSE_STATUS = String.format("2112, server result status error.");//服务器返回结果状态错误
        public static final String ERROR_FROM_SERVER_QUALITY = String.format("2113, error info from server decoder.");
        public static final String ERROR_FROM_SERVER_RECOGNITION = String.format("2114, error info from server recognition.");//服务器无法识别错误信息

        /*
        * CYCLE_BUFFER_ERROR_
        * Cycle Buffer Error Index[80].
        * */
        public static final String ERROR_MIC_READ_BUFFER_TOO_LONG = String.format("8001, mic read buffer too long.");//录音时间过长
        /**
         * Codes in group 80. Packed with any category, 8002 gives 80 from getErrorMainID and 8002
         * from getErrorID.
         */
        public static final String ERROR_MIC_RECORDING = String.format("8002, mic recording error.");//录音错误
        public static final String ERROR_MIC_ALREADY_CLOSED = String.format("8003, mic already closed.");//录音已经关闭
        public static final String ERROR_AUDIO_MIC_RECORDING_TIME_LIMIT = String.format("8004, mic audio recording is over time limit, just like 60s.");//录音时间超时
        public static final String ERROR_CYCLE_BUFFER_CLOSED = String.format("8005, cycle buffer already closed.");//生产者关闭异常

        //////////////////// 99 *
        public static final String ERROR_NON_EXPECTED = String.format("9910, Non expected error.");
        public static final String ERROR_NON_SUPPORT_REQUEST_TYPE = String.format("9911, non-support request type.");
        /**
         * Thrown by AsrDecoder.getResult once the decoder is closed. Packed with the default
         * category it reads "#119916, decoder already closed..", with the appended period
         * following the descriptor's own.
         */
        public static final String ERROR_DECODER_CLOSED = String.format("9916, decoder already closed.");
        public static final String ERROR_SERVER_HTTP_CONTENT = String.format("9917, server create http-request content fail.");
        public static final String ERROR_SERVER_NETWORK_UNKNOWN = String.format("9919, server network unknown error.");
        public static final String ERROR_SERVER_SPEAKER_EXCEPTION = String.format("11110, server speaker exception.");

    }


    /**
     * 获取errID
     * 用户读取到错误描述后，由错误描述获取错误id的方法
     *
     * @param errorDescriptor 错误描述
     * @return int 错误id  数字id，由ErAndroidID 和 ErDescriptor 中定义的字符串描述拙存在的编号一一对应。
     */
    public static int getErrorID(final String errorDescriptor) {
        // The pattern needs "#" at the very start, then digits, optional tabs, a comma and at
        // least one more character. A string not shaped like setErrorInfo output gives -1.
        Pattern p = Pattern.compile("^#(\\d+)[\t]*,.+");
        Matcher m = p.matcher(errorDescriptor);
        int errorID = -1;
        if (m.find()) {
            // Keeps the last four digits and drops the category: "#021210, ..." gives 21210 %
            // 10000 = 1210. Integer.parseInt throws NumberFormatException if the digits exceed the
            // int range.
            errorID = Integer.parseInt(m.group(1)) % 10000;
        }
        return errorID;
    }

    /**
     * Uses the same match as getErrorID but returns only the two-digit group of the descriptor
     * code, or -1 with no match.
     */
    public static int getErrorMainID(final String errorDescriptor) {
        Pattern p = Pattern.compile("^#(\\d+)[\t]*,.+");
        Matcher m = p.matcher(errorDescriptor);
        int errorMainID = -1;
        if (m.find()) {
            // Drops the last two digits, then keeps the next two. "#021210, ..." gives 21210 / 100
            // = 212, and 212 % 100 = 12. "#119916, ..." gives 1199 % 100 = 99.
            errorMainID = (Integer.parseInt(m.group(1)) / 100) % 100;
        }
        return errorMainID;
    }

    /**
     * Returns the category prefix only when it is an Android system error ID, otherwise -1.
     */
    public static int getErrorSystemAndroidID(final String errorDescriptor) {
        Pattern p = Pattern.compile("^#(\\d+)[\t]*,.+");
        Matcher m = p.matcher(errorDescriptor);
        int errorSystemAndroidID = -1;
        if (m.find()) {
            // Everything above the four-digit code is the category: 21210 / 10000 = 2 and 119916 /
            // 10000 = 11.
            errorSystemAndroidID = (Integer.parseInt(m.group(1)) / 10000);
        }
        // A failed match also lands here with -1 and stays -1.
        if (errorSystemAndroidID < 1 || errorSystemAndroidID >= 10) {
            // Android system Error ID limit range from 1 to 9.
            // ErAndroidID.ERROR_INNER_ID is 11, out of this range.
            errorSystemAndroidID = -1;
        }
        return errorSystemAndroidID;
    }


    /**
     * Packs a category and a descriptor into the string the three parsers read back.
     */
    public static String setErrorInfo(int errorSystemAndroidID, final String errorDescriptor) {
        // %02d pads a one-digit category to two digits, so the code always begins at the third
        // digit. Category 2 with "1210, can't connect to network." gives "#021210, can't connect
        // to network..". A category of 100 or more would print three digits and push the code one
        // place right.
        return String.format("#%02d%s", errorSystemAndroidID, errorDescriptor + ".");
    }

    /**
     * Used for internal errors such as a closed decoder or an unsupported request type. The
     * resulting category 11 makes getErrorSystemAndroidID return -1, while getErrorID and
     * getErrorMainID still recover the code and group.
     */
    public static String setErrorInfo(final String errorDescriptor) {
        return setErrorInfo(ErAndroidID.ERROR_INNER_ID, errorDescriptor);
    }
}
