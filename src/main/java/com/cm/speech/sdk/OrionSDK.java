/*
 * A static facade over the speech SDK: each public method forwards its arguments to a singleton or
 * static helper (AsrWrapper, TTSFetcher, CmDownloadManager, SnManager, FileUploader,
 * OfflineTenant, YoudaoSdkManager, LogManager, SpeedLog) and keeps no state of its own. Results
 * come back through the callback interfaces declared here or through listeners registered on those
 * helpers, not through return values, apart from the lookup methods. Some entry points have empty
 * bodies or only write a log line. setOfflineModelPath runs a fixed sequence: it creates the
 * directory, records it in two managers, notifies the engine, then activates the offline model.
 */
package com.cm.speech.sdk;

import android.content.Context;
import android.util.Log;

import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.offline.OfflineTenant;
import com.cm.speech.localservice.offline.OnOfflineInitListener;
import com.cm.speech.localservice.offline.sdk.offline.YoudaoSdkManager;
import com.cm.speech.localservice.offline.sdk.resouse.CmDownloadManager;
import com.cm.speech.localservice.offline.sdk.resouse.IOfflineLanguage;
import com.cm.speech.localservice.offline.sdk.resouse.IOfflineLanguageCallBack;
import com.cm.speech.sdk.beans.TTSEntity;
import com.cm.speech.sdk.listener.SpeechResultListener;
import com.cm.speech.tts.ITTextToSpeechListener;
import com.cm.speech.tts.TTSFetcher;

import asr.speedlog.SpeedLog;
import asr.speedlog.LogManager;
import app.speech.sdk.SdkBootstrap;
import app.speech.AppAccount;
import app.asr.AsrWrapper;
import sn.manager.AppInfo;
import sn.manager.SnManager;
import sdk.asr.core.upload.UploadFileInfo;
import sdk.asr.core.upload.FileUploader;

import java.io.File;
import java.util.Collection;

@SuppressWarnings("unused")
public class OrionSDK {

    /**
     * Service ids run from 10001 to 10004; setService passes any int through unchanged, so nothing
     * here limits callers to these values.
     */
    public static final int SERVER_WORDS = 10001;
    /**
     * 机器翻译服务
     */
    public static final int SERVER_TRANSLATE = 10002;
    public static final int SERVER_MUTILELANG = 10003;
    /**
     * 离线识别
     */
    public static final int SERVER_OFFLINE = 10004;

    /**
     * TYPE_ASR is 4 while TYPE_TRANSLATE_v2 is 4000, so the two are distinct despite the similar
     * numbering.
     */
    public static final int TYPE_TRANSLATE = 0x01;

    public static final int TYPE_ASSISTANT = 0x02;
    public static final int TYPE_LANGUAGE = 0x03;
    public static final int TYPE_TRANSLATE_v2 = 4000;
    public static final int TYPE_ASR = 0x04;

    /**
     * 连接失败
     */
    public static final int ERROR_NO_CONNECT_FAILED = 0x01;

    /**
     * 未听清
     */
    public static final int ERROR_NO_NOTCLEAR = 0x02;
    /**
     * Error codes count up from 1: connect failed is 1, not clear is 2, and this one is 3.
     */
    public static final int ERROR_NO_MT = 0x03;

    /**
     * 音频数据压缩格式-OPUS
     */
    public static final int AUDIO_FORMAT_OPUS_16K = 0x01;

    /**
     * 音频数据压缩格式-G722
     */
    public static final int AUDIO_FORMAT_G722 = 0x01;

    /**
     * AUDIO_FORMAT_OPUS_16K and AUDIO_FORMAT_G722 both equal 0x01, and this value 0x02 equals
     * AUDIO_FORMAT_PCM, so a receiver cannot tell those formats apart by value alone.
     */
    public final static int AUDIO_FORMAT_G722_16k = 0X02;

    /**
     * 音频数据压缩格式-PCM
     */
    public static final int AUDIO_FORMAT_PCM_16K = 0x00;

    /**
     * 音频数据压缩格式-PCM 8K
     */
    public final static int AUDIO_FORMAT_PCM_8K = 0x64;
    /**
     * 音频数据压缩格式-OPUS 8K
     */
    public final static int AUDIO_FORMAT_OPUS_8K = 0x65;
    /**
     * 音频数据压缩格式-G722 8K
     */
    public final static int AUDIO_FORMAT_G722_8K = 0x66;

    /**
     * Logged by cmCmInit when it starts.
     */
    public static final String VERSION = "v3.3.28";

    /**
     * Not the same as AUDIO_FORMAT_PCM_16K, which is 0x00.
     */
    public static final int AUDIO_FORMAT_PCM = 0x02;

    public static final int AUDIO_FORMAT_G722_DIRECT = 0X03;//直接发送g722文件

    public static final int SN_INNER = 0X01;//SN内网环境

    public static final int SN_INTER = 0X02;//SN 互联网环境

    public static final int G7_AUDIO_SIZE = 40;

    public String phone;

    /**
     * Throws on construction, so the class is used only through its static members; this also
     * blocks instantiating any subclass.
     */
    public OrionSDK() {
        throw new IllegalAccessError();
    }

    /**
     * Handed to AsrWrapper.init2 by cmCmInit; the failure callback gets a String code while the
     * success callback gets an int code.
     */
    public interface Initlintener {
        void onFailed(String code);

        void onSuccess(int code, String result);

    }

    /**
     * Receives the result of getOvsTTSIP through AsrWrapper.fetchTtsUrl.
     */
    public interface TTSIPListener {
        void onFinish(String result);

    }

    /**
     * Passed to AsrWrapper.setAppInfo by getSnInfo, which returns nothing itself.
     */
    public interface SnInfoCallBack {
        void onInnerComplete(boolean isSuccess, String errorMsg);

        void onInterComplete(boolean isSuccess, String errorMsg);

        void onFailed(int errorCode, String errorMsg);
    }

    /**
     * Passed to FileUploader.upload by upLoadFile; the failure callback includes the file path so
     * callers can retry it.
     */
    public interface UpFileCallBack {
        void onUploadSuccess(String fileUrl);

        void onUploadFailed(int errorCode, String errorMsg, String filePath);
    }

    /**
     * Passed to AsrWrapper.initSdkConfig by getLanguageInfo.
     */
    public interface LangsCallBack {
        void onFailed(String errorCode, String errorMsg);

        void onComplete(String result);
    }

    /**
     * 仅输出传入的初始化参数日志
     */
    public static void init(Context context, String agentId, String asrLanguage, String mtLanguage, @SuppressWarnings("unused") OnOfflineInitListener initListener) {
        // The agentId is logged under the "version" label, and initListener is only logged, never
        // called, so a caller waiting on it gets no callback.
        Log.i("===========", "version:" + agentId);
        Log.i("===========", "asrLanguage:" + asrLanguage);
        Log.i("===========", "mtLanguage:" + mtLanguage);
        Log.i("===========", "listener:" + initListener);
    }

    /**
     * 初始化sdk
     *
     * @param context context
     * @param key     key
     */
    public static void init(Context context, String key) {
        // Runs SdkBootstrap before handing the key to AsrWrapper; cmCmInit is a separate entry
        // point that calls init2 instead.
        SdkBootstrap.init(context);
        AsrWrapper.getInstance().init(context, key);
    }

    /**
     * 设置host
     *
     * @param host host
     */
    public static void setHostUrl(String host) {
        // The host string goes to AsrWrapper.onStatus.
        AsrWrapper.getInstance().onStatus(host);
    }

    /**
     * Empty body; calling it releases nothing.
     */
    public static void Release() {
    }

    /**
     * 设置语言
     *
     * @param language 语言
     */
    public static void setLanguage(String language) {
        CLog.d("cmcmsdk", "setLanguage:"+language);
        AsrWrapper.getInstance().setTargetLang(language);
    }

    /**
     * 设置原始语言与目标语言
     *
     * @param original          原始语言
     * @param target            目标语言
     * @param useDirectAsrHost  是否直连语音引擎
     */
    public static void setLanguages(String original, String target,
                                    boolean useDirectAsrHost) {
        // This overload passes null for both TTSEntity arguments of the five-argument
        // AsrWrapper.setLanguages.
        AsrWrapper.getInstance().setLanguages(original, null, target, null, useDirectAsrHost);
    }

    /**
     * 设置原始语言与目标语言
     *
     * @param original          原始语言
     * @param target            目标语言
     * @param useDirectAsrHost  是否直连语音引擎
     */
    public static void setLanguages(String original, TTSEntity inner, String target,
                                    TTSEntity inter, boolean useDirectAsrHost) {

        AsrWrapper.getInstance().setLanguages(original, inner, target, inter, useDirectAsrHost);
    }
    /**
     * 设置结果监听
     *
     * @param listener 回调监听
     */
    public static void setSpeechResultListener(SpeechResultListener listener) {
        AsrWrapper.getInstance().setResultListener(listener);
    }

    /**
     * 重新开始语音识别
     */
    public static void restartListening() {
        Log.d("cmcm", "restartListening");
        // The facade has no separate start method; this is the only call into
        // AsrWrapper.startListening.
        AsrWrapper.getInstance().startListening();
    }

    /**
     * 停止语音识别
     */
    public static void stopListening() {
        // Delegates to stopListening2.
        AsrWrapper.getInstance().stopListening2();
    }

    /**
     * 接收外部音频数据，目前只记录日志
     */
    public static void inputAudioBuffer(int audioType, int ConfigId, byte[] data, int index,
                                        int direct) {
        // The audio is dropped; sendWSSData is the method that forwards audio data to AsrWrapper.
        CLog.d("orionsdk", "---------------初始数据接收到数据：index为" + index);
    }

    public static void setTTSListener(Context context, ITTextToSpeechListener listener) {
        // TTSFetcher is fetched per context, as in fetchTTS, so both register on and fetch through
        // the same instance type.
        TTSFetcher.getInstance(context).setListener(listener);
    }

    /**
     * 上报TTS错误日志
     *
     * @param error error
     */
    public static void upLoadTTSErrLog(String error) {
        // The error text is forwarded to AsrWrapper.reportException.
        AsrWrapper.getInstance().reportException(error);
    }

    /**
     * 获取TTS地址
     *
     * @param context  context
     * @param listener 回调监听，返回地址
     */
    public static void getOvsTTSIP(Context context, TTSIPListener listener) {
        // The address arrives later through the TTSIPListener, not as a return value.
        AsrWrapper.getInstance().fetchTtsUrl(context, listener);
    }

    /**
     * 写入TTS日志
     *
     * @param message 日志
     */
    public static void writeTTSLog(String message) {
        // Forwards the message to SpeedLog.recordTts.
        SpeedLog.recordTts(message);
    }

    /**
     * 设置是否离线服务
     *
     * @param isClsService 是否离线服务
     */
    public static void setServerOffline(boolean isClsService) {
        // Forwards the flag to AsrWrapper.setOffline.
        AsrWrapper.getInstance().setOffline(isClsService);
    }


    /**
     * 下载离线语言包
     *
     * @param context  context
     * @param language language
     */
    public static void downLoadOffline(@SuppressWarnings("unused") Context context, IOfflineLanguage language) {
        // The context is unused; the download is started on the language object itself.
        language.startDownload();
    }

    /**
     * Empty body; no download is paused.
     */
    public static void downPause(@SuppressWarnings("unused") Context context, int languageId) {
    }

    /**
     * 获取离线识别语言包信息
     *
     * @param context context
     */
    public static Collection<IOfflineLanguage> getOfflineInfo(Context context) {
        // Returns the same call as getOfflineLanguages.
        return CmDownloadManager.getManager(context).getLanguages();
    }

    public static Collection<IOfflineLanguage> getOfflineLanguages(Context context) {
        return CmDownloadManager.getManager(context).getLanguages();
    }

    public static IOfflineLanguage getOfflineLanguage(Context context, String language) {
        // Looks up one language package in the CmDownloadManager by its language string.
        return CmDownloadManager.getManager(context).getLanguage(language);
    }

    /**
     * 播放离线TTS
     *
     * @param context  context
     * @param s        TTS文本
     * @param listener 回调监听
     */
    public static void playOfflineTTS(Context context, String s, String tag, YoudaoSdkManager.OfflineTTSListener listener) {
        // Always passes false as the fourth argument of OfflineTenant.playTts.
        OfflineTenant.playTts(context, s, tag, false, listener);
    }

    /**
     * 停止播放TTS语音
     */
    public static void stopOfflineTTS() {
        OfflineTenant.stopTts();
    }


    public static String getSnCashedInfo(Context context, String key) {

        // Reads the value stored under key from SnManager's preferences.
        return SnManager.getInstance().getPrefString(context, key);
    }


    public static void getSnInfo(Context context, AppInfo appInfo, SnInfoCallBack msnInfocallback) {

        // Results arrive through SnInfoCallBack's inner, inter or failure methods.
        AsrWrapper.getInstance().setAppInfo(context, appInfo, msnInfocallback);
    }


    public static void upLoadFile(UploadFileInfo uploadFileInfo, String filePath,
                                  UpFileCallBack upFileCallBack) {
        // Delegates the upload to FileUploader; the outcome is reported through upFileCallBack.
        FileUploader.getInstance().upload(uploadFileInfo, filePath, upFileCallBack);
    }


    public static String getServerPhone(Context context, String key) {
        // The key argument is ignored; the phone comes from the account bound to the context.
        AppAccount appAccount = AppAccount.of(context);
        return appAccount.getPhone();
    }

    public static String getServerEmail(Context context, String key) {
        // The key argument is ignored here as well.
        AppAccount appAccount = AppAccount.of(context);
        return appAccount.getEmail();
    }


    public static void setOfflineLanguageCallback(Context context, IOfflineLanguageCallBack iOfflineLanguageCallback) {
        // Registers the callback on the CmDownloadManager for this context.
        CmDownloadManager.getManager(context).setLanguageCallback(iOfflineLanguageCallback);
    }


    public static void cmCmInit(Context context, String key, Initlintener listener) {
        // Logs VERSION, then initializes through init2 with the listener.
        Log.d("cmcm", "asr sdk 版本：" + VERSION);
        AsrWrapper.getInstance().init2(context, key, listener);
    }


    public static void setSNLangPath(String lanPath) {
        // Forwards the path to SnManager.setPath.
        SnManager.getInstance().setPath(lanPath);
    }


    /**
     * Empty body; both arguments are ignored.
     */
    public static void fromLanguage(int type, int defaultFormat) {
    }


    public static void getLanguageInfo(Context context, String wss, String rest, String app_Id, String token, OrionSDK.LangsCallBack langsCallBack) {
        Log.d("cmcm11", "getLanguageInfo");
        // All connection values and the callback go to AsrWrapper.initSdkConfig unchanged.
        AsrWrapper.getInstance().initSdkConfig(context, wss, rest, app_Id, token, langsCallBack);

    }


    public static void setDecodeParam(String logFlag) {
        // Forwards the flag to AsrWrapper.setDecodeParam.
        AsrWrapper.getInstance().setDecodeParam(logFlag);
    }


    /**
     * Empty body; both arguments are ignored.
     */
    public static void setLocal(String local, String lanConfig) {
    }


    public static void fetchTTS(Context context, String text) {
        // Requests TTS for the text; results go to the listener set through setTTSListener.
        TTSFetcher.getInstance(context).fetchTTS(text);

    }


    public static void setLogDir(Context ctx, String dirName) {
        // Initializes LogManager with the given directory name.
        LogManager.init(ctx, dirName);
    }


    public static void setService(int serviceId) {
        // Forwards the id unchanged, for example SERVER_OFFLINE passes 10004.
        AsrWrapper.getInstance().setServerType(serviceId);
    }


    /**
     * Empty body; the array is ignored.
     */
    public static void setLanguageRange(int[] ints) {
    }


    public static void sendWSSData(int audioType, int audioFormat, int index, byte[] data) {
        Log.d("cmcm11", "sendWSSData:" + index);
        // Forwards type, format, index and bytes to AsrWrapper.onReceiveData in that order.
        AsrWrapper.getInstance().onReceiveData(audioType, audioFormat, index, data);

    }


    public static void useCDN() {
        // Only calls AsrWrapper.togglePaused.
        AsrWrapper.getInstance().togglePaused();
    }


    public static void setOfflineModelPath(Context context, String dirPath) {
        Log.d("cmcm","setOfflineModelPath:"+dirPath);
        File dir = new File(dirPath);

        // mkdirs returns false without throwing when the directory already exists or cannot be
        // created, and its result is not checked, so the later steps run either way.
        dir.mkdirs();
        //将模型目录保存在YoudaoSdkManager
        YoudaoSdkManager.setPath(context, dirPath);

        //将模型目录保存在CmDownloadManager
        CmDownloadManager.getManager(context).setUnzippedDir(dirPath);

        //通知引擎离线模型目录
        AsrWrapper.getInstance().startOfflineService(context, dirPath);

        //激活有道离线模型
        CmDownloadManager.getManager(context).activateYouDao(context);

    }
}
