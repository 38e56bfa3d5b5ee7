/*
 * Java front for a native speech synthesis library. A static block loads the library when the
 * class loads and records the outcome in soLoaded. The release, synthesis, endTts and getWav
 * wrappers check that flag and their arguments before calling the matching native method.
 * Initialization results travel through one static InitCallback, which returnInitResult calls once
 * and then clears. Errors use negative codes from -3001 to -3013, whose Chinese messages come from
 * ERROR_MESSAGE.
 */
package com.youdao.zhiyun.sdk.tts;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class OfflineTTS {

    public static String TAG = "youdao_tts";

    /**
     * Set only by the static initializer; it stays false if loading the library throws.
     */
    public static boolean soLoaded = false;

    public final static int ERROR_GENERAL = -3001;
    public final static int ERROR_SO_NOT_LOADED = -3002;
    public final static int ERROR_UNAUTHORIZED = -3003;
    public final static int ERROR_AUTH_EXPIRED = -3004;
    public final static int ERROR_SINGLE_DEVICE_QUOTA_EXCEEDED = -3005;
    public final static int ERROR_QUOTA_EXCEEDED = -3006;
    public final static int ERROR_AUTH_TIMEOUT = -3007;
    public final static int ERROR_AUTH_SERVER_ERROR = -3008;
    public final static int ERROR_EMPTY_LANG = -3009;
    public final static int ERROR_MODEL_FILE_NOT_EXIST = -3010;
    public final static int ERROR_NOT_INITED = -3011;
    public final static int ERROR_EMPTY_TEXT = -3012;
    public final static int ERROR_INVALID_PARAM = -3013;

    /**
     * 模型语言
     */
    public enum Lang {
        EN, ZH, JA, KO, PT
    }

    /**
     * Exception with its own code and message fields; getMessage returns the message field, since
     * no constructor passes a message to the Throwable superclass.
     */
    public static class OfflineTTSError extends Exception {

        public int code;
        public String message;

        public OfflineTTSError(int code) {
            this.code = code;
            this.message = getErrorCodeMessage(this.code);
        }

        public OfflineTTSError(int code, String message) {
            this.code = code;
            // A null or empty message falls back to the table text; for example, code -3012 with
            // "" gives the empty-text message.
            this.message = TextUtils.isEmpty(message) ? getErrorCodeMessage(this.code) : message;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        /**
         * 解析 "错误码|错误信息" 格式的字符串
         */
        public OfflineTTSError(String codeMessage) {
            // For "-3003|x", split yields the code -3003 and replaceAll removes every run up to
            // and including a bar, leaving the text after the last bar, "x". "-3003|" leaves an
            // empty message that falls back to the table. If the part before the first bar is not
            // a number, or the input is null, the caught exception leaves code at ERROR_GENERAL
            // and the message as the raw input.
            int code = ERROR_GENERAL;
            String message = codeMessage;
            try {
                code = Integer.parseInt(codeMessage.split("\\|")[0]);
                message = codeMessage.replaceAll("[^|]*\\|", "");
                if (TextUtils.isEmpty(message) && ERROR_MESSAGE.containsKey(code)) {
                    message = ERROR_MESSAGE.get(code);
                }
            }catch (Exception e) {
            }

            this.code = code;
            this.message = message;
        }
    }

    public interface InitCallback {
        void onResult(boolean isSuccess, OfflineTTSError error);
    }

    static {
        // Catching Error covers UnsatisfiedLinkError, so a missing library leaves soLoaded false
        // instead of failing class loading.
        try {
            Log.i(TAG, "static initializer: start load so");
            System.loadLibrary("ytts");
            soLoaded = true;
            Log.i(TAG, "load ytts success!");
        } catch (Error e) {
            e.printStackTrace();
            Log.e(TAG, "static initializer: error");
        }
    }

    /**
     * 生成鉴权请求参数
     */
    public static native String params(Context context, String appKey, String productId);

    /**
     * lang arrives as the enum ordinal, so EN is 0 and PT is 4; reordering Lang changes what the
     * native side receives.
     */
    public static native void nativeInitial(Context context, int lang, double langSpeed, String basePath, int threadNum);

    public static native void nativeSynthesizeToFile(String text, String filepath);

    public static native String nativeSynthesizeText(String text);

    public static native void nativeEndTts(String modulePath);

    public static native void nativeRelease();


    public static native byte[] nativeGetWav();

    /**
     * 初始化
     */
    public static void initial(Context context, Lang lang, double langSpeed, String basePath, int threadNum, InitCallback callback) {
        // The callback is stored before any check, so each early failure below and the later
        // result sent by AuthHelp can reach it.
        OfflineTTS.initCallback = callback;
        if (!soLoaded) {
            returnInitResult(false, ERROR_SO_NOT_LOADED, "");
            return;
        }

        // Checks run in order; for example, a null lang with speed 0 reports ERROR_EMPTY_LANG, not
        // ERROR_INVALID_PARAM.
        if (lang == null) {
            returnInitResult(false, ERROR_EMPTY_LANG, "");
        } else if (langSpeed <= 0 || threadNum <= 0){
            returnInitResult(false, ERROR_INVALID_PARAM, "");
        } else if (TextUtils.isEmpty(basePath)) {
            returnInitResult(false, ERROR_MODEL_FILE_NOT_EXIST, "");
        } else {
           try {
               nativeInitial(context, lang.ordinal(), langSpeed, basePath, threadNum);
           } catch (Exception e) {
               returnInitResult(false, ERROR_GENERAL, "");
           }
        }
    }

    /**
     * Makes no soLoaded or argument checks. A null lang throws NullPointerException at ordinal,
     * which the catch turns into ERROR_GENERAL for whatever callback the six-argument overload
     * stored.
     */
    public static void initial(Context context, Lang lang, double langSpeed, String basePath, int threadNum) {
        try {
            nativeInitial(context, lang.ordinal(), langSpeed, basePath, threadNum);
        } catch (Exception e) {
            returnInitResult(false, ERROR_GENERAL, "");
        }
    }

    public static void release() throws OfflineTTSError {
        if (!soLoaded) {
            throw new OfflineTTSError(ERROR_SO_NOT_LOADED);
        }
        nativeRelease();
    }

    /**
     * 合成语音文件
     */
    public static void synthesizeToFile(String text, String tmpPath) throws OfflineTTSError {
        if (!soLoaded) {
            throw new OfflineTTSError(ERROR_SO_NOT_LOADED);
        }
        if (TextUtils.isEmpty(text)) {
            throw new OfflineTTSError(ERROR_EMPTY_TEXT);
        }
        if (TextUtils.isEmpty(tmpPath)) {
            throw new OfflineTTSError(ERROR_INVALID_PARAM);
        }

        nativeSynthesizeToFile(text, tmpPath);
    }

    public static String synthesizeText(String text) throws OfflineTTSError {
        if (!soLoaded) {
            throw new OfflineTTSError(ERROR_SO_NOT_LOADED);
        }
        if (TextUtils.isEmpty(text)) {
            throw new OfflineTTSError(ERROR_EMPTY_TEXT);
        }

        return nativeSynthesizeText(text);
    }

    public static void endTts(String filepath) throws OfflineTTSError {
        if (!soLoaded) {
            throw new OfflineTTSError(ERROR_SO_NOT_LOADED);
        }
        // Only null is rejected; an empty path is passed to native code, unlike in
        // synthesizeToFile.
        if (filepath == null) {
            throw new OfflineTTSError(ERROR_INVALID_PARAM);
        }
        nativeEndTts(filepath);
    }

    public static byte[] getWav() throws OfflineTTSError {
        if (!soLoaded) {
            throw new OfflineTTSError(ERROR_SO_NOT_LOADED);
        }
        byte[] bytes = nativeGetWav();
        // A null array from native code becomes an empty one, so callers never receive null.
        if (bytes == null) {
            bytes = new byte[0];
        }
        return bytes;
    }

    /**
     * Holds at most one pending callback; a second initial call replaces the first.
     */
    public static InitCallback initCallback = null;

    public static void returnInitResult(boolean isSuccess, int code, String message) {
        if (initCallback != null) {
            initCallback.onResult(isSuccess, isSuccess ? null : new OfflineTTSError(code, message));
            // Clearing after the call makes each stored callback fire at most once; later results
            // that arrive with no new callback are dropped.
            OfflineTTS.initCallback = null;
        }
    }

    public static final Map<Integer, String> ERROR_MESSAGE = new HashMap<Integer, String>() {{
        put(ERROR_GENERAL, "内部错误");
        put(ERROR_SO_NOT_LOADED, "so文件未成功加载");
        put(ERROR_UNAUTHORIZED, "未授权");
        put(ERROR_AUTH_EXPIRED, "授权已过期");
        put(ERROR_SINGLE_DEVICE_QUOTA_EXCEEDED, "本设备激活次数已达到上限");
        put(ERROR_QUOTA_EXCEEDED, "总激活次数已达到上限");
        put(ERROR_AUTH_TIMEOUT, "请求鉴权服务超时");
        put(ERROR_AUTH_SERVER_ERROR, "请求鉴权服务返回错误");
        put(ERROR_EMPTY_LANG, "未传入语言参数");
        put(ERROR_MODEL_FILE_NOT_EXIST, "模型文件目录");
        put(ERROR_EMPTY_TEXT, "输入文本为空");
        put(ERROR_NOT_INITED, "模型未初始化");
        put(ERROR_INVALID_PARAM, "参数非法");
    }};

    /**
     * Code 0 gives the success text, a known code gives its table entry, and any other code, such
     * as 42, gives the ERROR_GENERAL message.
     */
    public static final String getErrorCodeMessage(int code) {
        String errorMessage = "";
        if (code == 0) {
            return "成功";
        } else if (ERROR_MESSAGE.containsKey(code)) {
            errorMessage = ERROR_MESSAGE.get(code);
        } else {
            errorMessage = ERROR_MESSAGE.get(ERROR_GENERAL);
        }
        return errorMessage;
    }
}
