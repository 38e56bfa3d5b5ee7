package com.youdao.zhiyun.sdk.nmt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OfflineNMT {

    public static String TAG = "youdao_nmt";

    public static boolean soLoaded = false;

    static {
        try {
            Log.i(TAG, "static initializer: start load so");
            System.loadLibrary("ynmt");
            soLoaded = true;
            Log.i(TAG, "load ynmt success!");
        } catch (Error e) {
            e.printStackTrace();
            Log.e(TAG, "static initializer: error");
        }
    }

    /**
     * The codes used here are compile-time constants, so referring to them before their
     * declarations is allowed.
     */
    public final static Map<Integer, String> ERROR_MESSAGE = new HashMap() {{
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
        put(ERROR_NOT_INITED, "模型未初始化");
        put(ERROR_INVALID_PARAM, "参数非法");
    }};

    /**
     * Holds the callback for one init attempt. returnInitResult invokes it at most once and then
     * clears it.
     */
    public static InitCallback initCallback = null;
    public static final int ERROR_GENERAL = -2001;

    public static final int ERROR_SO_NOT_LOADED = -2002;

    public static final int ERROR_UNAUTHORIZED = -2003;

    public static final int ERROR_AUTH_EXPIRED = -2004;

    public static final int ERROR_SINGLE_DEVICE_QUOTA_EXCEEDED = -2005;

    public static final int ERROR_QUOTA_EXCEEDED = -2006;

    public static final int ERROR_AUTH_TIMEOUT = -2007;

    public static final int ERROR_AUTH_SERVER_ERROR = -2008;

    public static final int ERROR_EMPTY_LANG = -2009;

    public static final int ERROR_MODEL_FILE_NOT_EXIST = -2010;

    public static final int ERROR_NOT_INITED = -2011;

    public static final int ERROR_INVALID_PARAM = -2012;

    public static class OfflineNMTError extends Exception {

        public int code;

        public String message;

        public OfflineNMTError(int errorCode) {
            this.code = errorCode;
            this.message = getErrorCodeMessage(errorCode);
        }

        public OfflineNMTError(int errorCode, String message) {
            this.code = errorCode;
            // A null or empty message falls back to the table text for the code.
            this.message = TextUtils.isEmpty(message) ? getErrorCodeMessage(errorCode) : message;
        }

        // Native messages have the form "code|text"
        public OfflineNMTError(String nativeMessage) {
            int code = OfflineNMT.ERROR_GENERAL;
            String message = nativeMessage;
            try {
                // For example, "-2003|" gives code -2003 and an empty text, which is replaced by
                // the table entry. A message without a numeric prefix keeps ERROR_GENERAL and its
                // full text.
                String[] seps = nativeMessage.split("\\|");
                code = Integer.parseInt(seps[0]);
                // Removes every segment ending in '|', so "1|a|b" leaves "b".
                message = nativeMessage.replaceAll("[^|]*\\|", "");
                message = TextUtils.isEmpty(message) && ERROR_MESSAGE.containsKey(code) ? ERROR_MESSAGE.get(code) : message;
            } catch (Exception e) {

            }
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

    public interface InitCallback {
        public void onResult(boolean success, OfflineNMTError error);
    }

    public static native void nativeInit(Context context, String licenseFileName, String mMovelDir, int threadNum);

    public static native String nativeCommitVersion();

    public static native void nativeRelease();

    public static native String nativeTranslate(String sword);

    public static native String nativeSignatureMD5(Context context);

    public static native boolean nativeCheckPermission(Context context);

    public static native ArrayList<String> nativeTranslateSentences(ArrayList<String> sentences);

    public static native String params(final Context context, final String appKey, final String unique_id);

    public static final String getErrorCodeMessage(int errorCode) {
        // 0 means success. Codes missing from the table get the ERROR_GENERAL text.
        return errorCode == 0 ? "成功" : (String) (ERROR_MESSAGE.containsKey(errorCode) ? ERROR_MESSAGE.get(errorCode) : ERROR_MESSAGE.get(ERROR_GENERAL));
    }

    /**
     * Does no validation and no soLoaded check. A failure goes to whatever callback is still
     * pending.
     */
    public static void init(Context context, String mAppid, String mMovelDir, int threadNum) {
        try {
            nativeInit(context, mAppid, mMovelDir, threadNum);
        } catch (Exception ex) {
            OfflineNMT.returnInitResult(false, ERROR_GENERAL, "");
        }
    }

    /**
     * On success the error argument is null.
     */
    public static void returnInitResult(boolean success, int errorCode, String message) {
        if (initCallback != null) {
            initCallback.onResult(success, success ? null : new OfflineNMTError(errorCode, message));
            OfflineNMT.initCallback = null;
        }
    }

    /**
     * The callback is stored first so that each early check can report through it. The checks run
     * in this order: library, licence name (reported as ERROR_EMPTY_LANG), thread count, model
     * directory.
     */
    public static void init(Context context, String licenseFileName, String mMovelDir, int threadNum, InitCallback callback) {
        OfflineNMT.initCallback = callback;
        if (!soLoaded) {
            OfflineNMT.returnInitResult(false, OfflineNMT.ERROR_SO_NOT_LOADED, "");
            return;
        }
        if (TextUtils.isEmpty(licenseFileName)) {
            OfflineNMT.returnInitResult(false, OfflineNMT.ERROR_EMPTY_LANG, "");
            return;
        }
        if (threadNum <= 0) {
            OfflineNMT.returnInitResult(false, OfflineNMT.ERROR_INVALID_PARAM, "");
            return;
        }
        if (TextUtils.isEmpty(mMovelDir)) {
            OfflineNMT.returnInitResult(false, OfflineNMT.ERROR_MODEL_FILE_NOT_EXIST, "");
            return;
        }
        try {
            // Only an Exception thrown here is reported; this method never reports success itself.
            nativeInit(context, licenseFileName, mMovelDir, threadNum);
        } catch (Exception ex) {
            OfflineNMT.returnInitResult(false, ERROR_GENERAL, "");
        }
    }

    public static void release() throws OfflineNMTError {
        if (!soLoaded) {
            throw new OfflineNMTError(OfflineNMT.ERROR_SO_NOT_LOADED);
        }

        nativeRelease();
    }

    public static String translate(String word) throws OfflineNMTError {
        if (!soLoaded) {
            throw new OfflineNMTError(OfflineNMT.ERROR_SO_NOT_LOADED);
        }
        // Null or empty input returns "" without calling native code.
        if (TextUtils.isEmpty(word)){
            return "";
        }
        return nativeTranslate(word);
    }

    public static String signatureMD5(Context context) throws OfflineNMTError {
        if (!soLoaded) {
            throw new OfflineNMTError(OfflineNMT.ERROR_SO_NOT_LOADED);
        }
        return nativeSignatureMD5(context);
    }

    public static ArrayList<String> translateSentences(ArrayList<String> sentences) throws OfflineNMTError {
        if (!soLoaded) {
            throw new OfflineNMTError(OfflineNMT.ERROR_SO_NOT_LOADED);
        }
        if (sentences == null){
            throw new OfflineNMTError(OfflineNMT.ERROR_INVALID_PARAM);
        }
        ArrayList<String> result = nativeTranslateSentences(sentences);
        // A null native result becomes an empty list.
        if (result == null){
            result = new ArrayList<String>();
        }
        return result;
    }

    /**
     * Pure Java, so it works without the native library. Null or empty input gives an empty list.
     * Boundaries follow the default locale.
     */
    public static ArrayList<String> breakSentence(String input){
        ArrayList<String> result = new ArrayList();
        if (!TextUtils.isEmpty(input)){
            BreakIterator bt = BreakIterator.getSentenceInstance();
            bt.setText(input);
            int start = bt.first();
            // Each piece spans [start, end) between consecutive boundaries, so joining the results
            // reproduces the input.
            for (int end = bt.next();end != BreakIterator.DONE; start = end, end = bt.next()) {
                String sentance = input.substring(start, end);
                Log.i(TAG, start + " " + sentance);
                result.add(sentance);
            }
        }
        return result;
    }

    public static String commitVersion() throws OfflineNMTError {
        if (!soLoaded) {
            throw new OfflineNMTError(OfflineNMT.ERROR_SO_NOT_LOADED);
        }
        return nativeCommitVersion();
    }

    public static boolean checkPermission(Context context) throws OfflineNMTError{
        if (!soLoaded){
            throw new OfflineNMTError(OfflineNMT.ERROR_SO_NOT_LOADED);
        }
        return nativeCheckPermission(context);
    }
}
