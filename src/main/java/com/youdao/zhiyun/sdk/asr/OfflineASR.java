/*
 * Static Java front for the native recogniser library "yasr": a static initializer tries to load
 * it once and records the outcome in soLoaded, which startAsr, insertData, endAsr, getString and
 * release each check before calling native code. Initialisation reports through one stored
 * InitCallback that returnInitResult fires at most once and then clears; AuthHelp feeds server
 * auth failures into the same path. The Java side enforces no order among the recognition calls.
 */
package com.youdao.zhiyun.sdk.asr;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class OfflineASR {
    public static final int ERROR_GENERAL = -1001;
    public static final int ERROR_SO_NOT_LOADED = -1002;
    public static final int ERROR_UNAUTHORIZED = -1003;
    public static final int ERROR_AUTH_EXPIRED = -1004;
    public static final int ERROR_SINGLE_DEVICE_QUOTA_EXCEEDED = -1005;
    public static final int ERROR_QUOTA_EXCEEDED = -1006;
    public static final int ERROR_AUTH_TIMEOUT = -1007;
    public static final int ERROR_AUTH_SERVER_ERROR = -1008;
    public static final int ERROR_EMPTY_LANG = -1009;
    public static final int ERROR_MODEL_FILE_NOT_EXIST = -1010;
    public static final int ERROR_NOT_INITED = -1011;
    public static final int ERROR_INVALID_AUDIO_DATA = -1012;

    public static String TAG = "youdao_asr";
    /**
     * Message table shared by getErrorCodeMessage and the string-parsing OfflineASRError
     * constructor; getErrorCodeMessage falls back to the ERROR_GENERAL text for codes missing
     * here.
     */
    public static final Map<Integer, String> ERROR_MESSAGE = new HashMap<Integer, String>(){
        {
            put(ERROR_GENERAL, "内部错误");
            put(ERROR_SO_NOT_LOADED, "so文件未成功加载");
            put(ERROR_UNAUTHORIZED, "未授权");
            put(ERROR_AUTH_EXPIRED, "授权已过期");
            put(ERROR_SINGLE_DEVICE_QUOTA_EXCEEDED, "本设备激活次数已达到上限");
            put(ERROR_QUOTA_EXCEEDED,"总激活次数已达到上限");
            put(ERROR_AUTH_TIMEOUT,"请求鉴权服务超时");
            put(ERROR_AUTH_SERVER_ERROR, "请求鉴权服务返回错误");
            put(ERROR_EMPTY_LANG,"未传入语言参数");
            put(ERROR_MODEL_FILE_NOT_EXIST,"模型文件目录");
            put(ERROR_INVALID_AUDIO_DATA, "录音数据无效");
            put(ERROR_NOT_INITED, "模型未初始化");
        }
    };
    public static boolean soLoaded = false;

    /**
     * The ordinal is what reaches nativeInitial (EN 0, ZH 1, JA 2, KO 3, ES 4), so reordering or
     * inserting constants changes the value the native side receives.
     */
    public enum Lang {
        EN,
        ZH,
        JA,
        KO,
        ES,
    }

    public static class OfflineASRError extends java.lang.Exception {
        public int code;
        public String message;

        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        public OfflineASRError(int code) {
            this.code = code;
            this.message = getErrorCodeMessage(code);
        }

        /**
         * A null or empty message is replaced by the table text for the code.
         */
        public OfflineASRError(int code, String message) {
            this.code = code;
            this.message = TextUtils.isEmpty(message) ? getErrorCodeMessage(code) : message;
        }

        // Parses "code|message"; keeps the raw text when the code cannot be read
        public OfflineASRError(String error) {
            int code = OfflineASR.ERROR_GENERAL;
            String message = error;
            try {
                // Example: "-1003|bad key" gives code -1003 and message "bad key"; "-1004|" gives
                // -1004 with the table text; "oops" fails to parse, so the code stays
                // ERROR_GENERAL and the message is the raw text. replaceAll strips every segment
                // ending in '|', so "1|a|b" keeps only "b".
                code = Integer.parseInt(error.split("\\|")[0]);
                message = error.replaceAll("[^\\|]*\\|", "");
                if (TextUtils.isEmpty(message) && ERROR_MESSAGE.containsKey(code))
                    message = ERROR_MESSAGE.get(code);
            } catch (Exception ignored) { }
            this.code = code;
            this.message = message;
        }
    }

    public interface InitCallback {
        void onResult(boolean success, OfflineASRError error);
    }

    /**
     * Set by the five-argument initial and cleared by returnInitResult after one delivery.
     */
    public static InitCallback initCallback = null;

    static {
        // Catches Error because a failed System.loadLibrary throws UnsatisfiedLinkError; on
        // failure soLoaded stays false and the class still loads.
        try {
            Log.i(TAG, "static initializer: start load so");
            System.loadLibrary("yasr");
            soLoaded = true;
            Log.i(TAG, "load yasr success!");
        } catch (Error e) {
            e.printStackTrace();
            Log.e(TAG, "static initializer: error " + e);
        }
    }

    public static native String params(Context context, String appKey, String productId);
    public static native void nativeInitial(Context context, int lang, String baseDir, int hclgMaxSize);
    public static native void nativeStartAsr(boolean staticPadding);
    public static native void nativeInsertData(byte[] data);
    public static native void nativeEndAsr();
    public static native String nativeGetString();
    public static native void nativeRelease();

    /**
     * Does nothing when no callback is stored; otherwise delivers once and clears it, so a second
     * result for the same init is dropped. Success passes a null error.
     */
    public static void returnInitResult(boolean success, int errorCode, String message) {
        if (initCallback != null) {
            initCallback.onResult(success, success ? null : new OfflineASRError(errorCode, message));
            initCallback = null;
        }
    }

    public static final String getErrorCodeMessage(int code) {
        if (code == 0)
            return "成功";
        return ERROR_MESSAGE.containsKey(code) ? ERROR_MESSAGE.get(code) : ERROR_MESSAGE.get(ERROR_GENERAL);
    }

    /**
     * The callback is stored before validation so each early failure reaches it. Checks run in
     * order: library, language, base directory; the first failing one is reported and the native
     * call is skipped. This method itself reports no success.
     */
    public static void initial(Context context, Lang lang, String baseDir, int hclgMaxSize, InitCallback initCallback) {
        OfflineASR.initCallback = initCallback;
        if (!soLoaded) {
            returnInitResult(false, ERROR_SO_NOT_LOADED, "");
            return;
        }
        if (lang == null) {
            returnInitResult(false, ERROR_EMPTY_LANG, "");
            return;
        }
        if (TextUtils.isEmpty(baseDir)) {
            returnInitResult(false, ERROR_MODEL_FILE_NOT_EXIST, "");
            return;
        }
        try {
            nativeInitial(context, lang.ordinal(), baseDir, hclgMaxSize);
        } catch (Exception e) {
            returnInitResult(false, ERROR_GENERAL, "");
        }
    }

    /**
     * Skips the checks and leaves the stored callback as is; a null lang throws inside the try and
     * is reported as ERROR_GENERAL to whatever callback is stored.
     */
    public static void initial(Context context, Lang lang, String baseDir, int hclgMaxSize) {
        try {
            nativeInitial(context, lang.ordinal(), baseDir, hclgMaxSize);
        } catch (Exception e) {
            returnInitResult(false, ERROR_GENERAL, "");
        }
    }

    public static void startAsr(boolean staticPadding) throws OfflineASRError {
        if (!soLoaded)
            throw new OfflineASRError(ERROR_SO_NOT_LOADED);
        nativeStartAsr(staticPadding);
    }

    public static void insertData(byte[] data) throws OfflineASRError {
        if (!soLoaded)
            throw new OfflineASRError(ERROR_SO_NOT_LOADED);
        if (data == null)
            throw new OfflineASRError(ERROR_INVALID_AUDIO_DATA);
        nativeInsertData(data);
    }

    public static void endAsr() throws OfflineASRError {
        if (!soLoaded)
            throw new OfflineASRError(ERROR_SO_NOT_LOADED);
        nativeEndAsr();
    }

    public static String getString() throws OfflineASRError {
        if (!soLoaded)
            throw new OfflineASRError(ERROR_SO_NOT_LOADED);
        return nativeGetString();
    }

    public static void release() throws OfflineASRError {
        if (!soLoaded)
            throw new OfflineASRError(ERROR_SO_NOT_LOADED);
        nativeRelease();
    }
}
