/*
 * Runs one recognition session at a time over OrionSDK in one of three modes, and saves returned
 * TTS audio. A start method (startTranslate, startWords or startStudy) sets mode, selects the SDK
 * service and restarts listening. It also installs the shared OvsSpeechResultListener and clears
 * sendFinished, hasSent and errorOccurred, after which the matching send method streams packets. A
 * failed send sets sendFinished, so later packets in that session are dropped, and posts an error
 * runnable to the main-thread handler. The result listener writes back through the setters and
 * reads mode, hasSent and the listeners to decide what to report.
 */
package app.speech.ovs;

import android.os.Handler;
import android.os.Looper;

import app.common.log.DebugLog;
import app.speech.cache.TtsCache;
import app.tts.engine.SynthesisListener;
import app.tts.engine.TaskListener;
import com.cm.speech.sdk.OrionSDK;
import com.cm.speech.sdk.listener.SpeechResultListener;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 核心speech 工具
 */
public class OvsSpeechManager  {

    /**
     * Read by OvsSpeechResultListener to route each result. It is public, so it can also be
     * changed outside the start methods.
     */
    public int mode = MODE_SERVER_TRANSLATE;
    public final static int MODE_SERVER_TRANSLATE = 0;
    public final static int MODE_SERVER_WORDS = 1;
    public final static int MODE_SERVER_STUDY = 2;

    /**
     * Set by the result listener to the code from onSpeechError; NotifySendError1 passes it on as
     * the error code.
     */
    private int packetIndex;
    private SynthesisListener ovsListener;
    private TaskListener studyListener;

    /**
     * Message from the last onSpeechError, which NotifySendError1 hands to the synthesis listener.
     */
    private String errorMsg;

    /**
     * Set once the final packet has been handed to the SDK; the result listener forwards speech
     * errors only after that.
     */
    private boolean hasSent;
    private String lastText;
    /**
     * Set by onSpeechError. If it is already true when the final words packet goes out, that send
     * reports the stored error.
     */
    private boolean errorOccurred;

    private TtsCache ttsCache = new TtsCache();
    /**
     * Set only by startTranslate. saveTtsAudio writes under ttsDir, and the result listener passes
     * startTime as the file's time.
     */
    private String ttsDir;
    private long startTime;
    /**
     * Last file written by saveTtsAudio; the result listener reads it back for decoding.
     */
    private File outputFile;

    private boolean sendFinished = false;       // 发送出错后置为 true，不再继续发送
    /**
     * One listener instance shared by all three modes, which reads mode to decide how to route
     * results.
     */
    private SpeechResultListener speechListener = new OvsSpeechResultListener(this);

    /**
     * Bound to the main looper, so every listener callback posted here runs on the main thread
     * whatever thread sends data or receives SDK callbacks.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 学习数据
     * @param encryptedDataByte data
     */
    public void sendStudyData(boolean last, byte[] encryptedDataByte, int index) {
        // Once a send fails, sendFinished stays true until the next start method, and every call
        // returns without sending.
        if (!sendFinished) {
            if (last) {
                try {
                    if (index == 0) {
                        //当只有一包数据时候 先喂0 在喂-1
                        DebugLog.logf("AsrOVSImpl] \u5f53\u53ea\u6709\u4e00\u5305\u6570\u636e\u65f6\u5019 \u5148\u55820 \u5728\u5582-1");
                        OrionSDK.sendWSSData(4, 1, 0, encryptedDataByte);
                        byte[] endData = new byte[0];
                        OrionSDK.sendWSSData(4, 1, -1, endData);
                    } else {
                        System.out.println("\u5b66\u4e60\u7684\u6570\u636e================\u300b" + (-1));
                        // The final packet replaces its own index with -1, so packets 0, 1, 2
                        // reach the SDK as 0, 1, -1.
                        OrionSDK.sendWSSData(4, 1, -1, encryptedDataByte);
                    }
                    // Set only after the SDK accepted the end marker, which lets the result
                    // listener forward speech errors.
                    hasSent = true;
                } catch (Exception e) {
                    // A failed send stops the stream for this session. The study listener hears -1
                    // here and -2 for an intermediate packet.
                    sendFinished = true;
                    DebugLog.logf("[AsrOVSImpl]asr sendWssData error 3 %s", e.getMessage());
                    if (studyListener != null) {
                        mainHandler.post(new NotifyStudySendError1(this));
                    }
                }
            } else {
                // Null or empty intermediate packets are dropped without changing sendFinished.
                if (encryptedDataByte != null && encryptedDataByte.length > 0) {
                    try {
                        System.out.println("\u5b66\u4e60\u7684\u6570\u636e================\u300b" + index);
                        OrionSDK.sendWSSData(4, 1, index, encryptedDataByte);
                    } catch (Exception e) {
                        sendFinished = true;
                        DebugLog.logf("[AsrOVSImpl]asr sendWssData error 4 %s", e.getMessage());
                        if (studyListener != null) {
                            mainHandler.post(new NotifyStudySendError2(this));
                        }
                    }
                }
            }
        }
    }

    /**
     * 查词数据
     * @param last 数据是否发送完
     * @param encryptedDataByte data
     * @param packetIndex 包序号
     */
    public void sendWordsData(boolean last, byte[] encryptedDataByte, int packetIndex) {
        // Follows the same packet rules as sendStudyData but uses 1 as the first SDK argument, and
        // failures go to the synthesis listener as -1 for the final packet and -2 otherwise.
        if (!sendFinished) {
            if (last) {
                try {
                    if (packetIndex == 0) {
                        //当只有一包数据时候 先喂0 在喂-1
                        DebugLog.logf("AsrOVSImpl] \u5f53\u53ea\u6709\u4e00\u5305\u6570\u636e\u65f6\u5019 \u5148\u55820 \u5728\u5582-1");
                        OrionSDK.sendWSSData(1, 1, 0, encryptedDataByte);
                        byte[] endData = new byte[0];
                        OrionSDK.sendWSSData(1, 1, -1, endData);
                    } else {
                        OrionSDK.sendWSSData(1, 1, -1, encryptedDataByte);
                    }
                    hasSent = true;
                    // A speech error that arrived before this final send was only logged, because
                    // hasSent was false then. It is reported here using the code and message
                    // onSpeechError stored.
                    if (errorOccurred) {
                        DebugLog.logf("[AsrOVSImpl]asr \u5df2\u7ecf\u53d1\u751f\u9519\u8bef ");
                        if (ovsListener != null) {
                            mainHandler.post(new NotifySendError1(this));
                        }
                    }

                } catch (Exception e) {
                    sendFinished = true;
                    DebugLog.logf("[AsrOVSImpl]asr sendWssData error 1 %s", e.getMessage());
                    if (ovsListener != null) {
                        mainHandler.post(new NotifySendError2(this));
                    }
                }

            } else {
                if (encryptedDataByte != null && encryptedDataByte.length > 0) {
                    try {
                        OrionSDK.sendWSSData(1, 1, packetIndex, encryptedDataByte);
                    } catch (Exception e) {
                        DebugLog.logf("[AsrOVSImpl]asr sendWssData error 2 %s", e.getMessage());
                        sendFinished = true;
                        if (ovsListener != null) {
                            mainHandler.post(new NotifySendError3(this));
                        }
                    }
                }
            }
        }

    }

    /**
     * @param last 数据是否发送完
     * @param encryptedDataByte data
     * @param packetIndex 包序号
     */
    public void sendTranslateData(boolean last, byte[] encryptedDataByte, int packetIndex) {
        // Follows the same packet rules and SDK arguments (4, 1) as sendStudyData, but failures go
        // to the synthesis listener as -1 for the final packet and -2 otherwise.
        if (!sendFinished) {
            if (last) {
                try {
                    if (packetIndex == 0) {
                        //当只有一包数据时候 先喂0 在喂-1
                        DebugLog.logf("AsrOVSImpl] \u5f53\u53ea\u6709\u4e00\u5305\u6570\u636e\u65f6\u5019 \u5148\u55820 \u5728\u5582-1");
                        OrionSDK.sendWSSData(4, 1, 0, encryptedDataByte);
                        byte[] endData = new byte[0];
                        OrionSDK.sendWSSData(4, 1, -1, endData);
                    } else {
                        OrionSDK.sendWSSData(4, 1, -1, encryptedDataByte);
                    }
                    hasSent = true;
                } catch (Exception e) {
                    sendFinished = true;
                    DebugLog.logf("[AsrOVSImpl]asr sendWssData error 3 %s", e.getMessage());
                    if (ovsListener != null) {
                        mainHandler.post(new NotifyOvsSendError1(this));
                    }
                }

            } else {
                if (encryptedDataByte != null && encryptedDataByte.length > 0) {
                    try {
                        OrionSDK.sendWSSData(4, 1, packetIndex, encryptedDataByte);
                    } catch (Exception e) {
                        sendFinished = true;
                        DebugLog.logf("[AsrOVSImpl]asr sendWssData error 4 %s", e.getMessage());
                        if (ovsListener != null) {
                            mainHandler.post(new NotifyOvsSendError2(this));
                        }
                    }
                }
            }
        }

    }

    public void setOnAsrOvsListener(SynthesisListener asrListener) {
        this.ovsListener = asrListener;
    }

    /**
     * Resets the session for translation: service 10002, listening restarted, offline TTS stopped
     * (a failure there is only logged) and the three flags cleared. outputDir and startTime decide
     * where later TTS audio is saved.
     */
    public void startTranslate(String outputDir, long startTime) {
        DebugLog.logf("[AsrOVSImpl]\u8bbe\u7f6esdk  \u6a21\u5f0f\u4e3a SERVER_TRANSLATE ");
        this.mode = MODE_SERVER_TRANSLATE;
        this.startTime = startTime;
        this.ttsDir = outputDir;
        OrionSDK.setService(10002);
        OrionSDK.stopListening();
        OrionSDK.restartListening();
        try {
            DebugLog.logf("stop offline stopOfflineTTS");
            OrionSDK.stopOfflineTTS();
        } catch (Throwable e) {
            DebugLog.logf("stop offline stopOfflineTTS \u274c\u274c\u274c %s", e.getMessage());
        }
        OrionSDK.setSpeechResultListener(speechListener);
        sendFinished = false;
        hasSent = false;
        errorOccurred = false;
    }

    /**
     * Like startTranslate, but uses service 10001, does not stop offline TTS and clears the decode
     * parameter to null. ttsDir and startTime keep their previous values.
     */
    public void startWords() {
        DebugLog.logf("[AsrOVSImpl]\u8bbe\u7f6esdk  \u6a21\u5f0f\u4e3a SERVER_WORDS ");
        this.mode = MODE_SERVER_WORDS;
        OrionSDK.setService(10001);
        OrionSDK.stopListening();
        OrionSDK.restartListening();
        OrionSDK.setSpeechResultListener(speechListener);
        OrionSDK.setDecodeParam(null);
        sendFinished = false;
        hasSent = false;
        errorOccurred = false;
    }

    /**
     * @param less_type 学习类型，决定识别语言和解码参数
     * @param title     学习文本
     */
    public void startStudy(int less_type, String title) {
        DebugLog.logf("[AsrOVSImpl]\u8bbe\u7f6esdk  \u6a21\u5f0f\u4e3a SERVER_WORDS ");
        DebugLog.logf("[AsrOVSImpl] \u5b66\u4e60\u6570\u636e less_type %s ; word %s ", less_type, title);
        this.mode = MODE_SERVER_STUDY;
        OrionSDK.setService(10001);
        OrionSDK.stopListening();
        OrionSDK.restartListening();
        OrionSDK.setSpeechResultListener(speechListener);
        sendFinished = false;
        hasSent = false;
        errorOccurred = false;
        // Only types 0 and 1 use this payload carrying title; for example, title cat gives
        // {"details":1,"text":"cat","dtype":1}.
        String decodePaket = String.format("{\"details\":1,\"text\":\"%s\",\"dtype\":1}", title);

        // Types 2 to 4 send an empty text, and 3 and 4 are configured identically. Any other value
        // leaves the SDK language and decode parameter unchanged.
        if (less_type == 0 || less_type == 1) {
            OrionSDK.setLanguage("en-us");
            OrionSDK.setDecodeParam(decodePaket);
        } else if (less_type == 2) {
            OrionSDK.setLanguage("en-us");
            String decodePaket2 = String.format("{\"details\":0,\"text\":\"%s\",\"dtype\":2}", "");
            OrionSDK.setDecodeParam(decodePaket2);
        } else if (less_type == 3) {
            OrionSDK.setLanguage("zh-cn");
            String decodePaket3 = String.format("{\"details\":0,\"text\":\"%s\",\"dtype\":0}", "");
            OrionSDK.setDecodeParam(decodePaket3);
        } else if (less_type == 4) {
            OrionSDK.setLanguage("zh-cn");
            String decodePaket3 = String.format("{\"details\":0,\"text\":\"%s\",\"dtype\":0}", "");
            OrionSDK.setDecodeParam(decodePaket3);
        }
    }


    public TaskListener getStudyListener() {
        return studyListener;
    }

    public static TaskListener getStudyListener(OvsSpeechManager owner) {
        return owner.studyListener;
    }

    public void setOnAsrStudyListener(TaskListener asrListener) {
        this.studyListener = asrListener;
    }

    /**
     * Restarts listening without changing mode, listeners or the send flags, so further sends in
     * the same session still go through unless sendFinished is set.
     */
    public void stopRecognition() {
        DebugLog.logf("[AsrOVSImpl]\u8bbe\u7f6esdk stop ");
        OrionSDK.stopListening();
        OrionSDK.restartListening();
    }

    /**
     * Creates the day folder under ttsDir when it is missing, and returns a path relative to
     * ttsDir in the form yyyy_MM_dd/<timestamp>.mp3.
     */
    private String getTtsOutputPath(long timestamp) throws IOException {
        String dayDirName = formatDateDir(timestamp);

        File file = new File(ttsDir + File.separator + dayDirName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return String.format(Locale.CHINA, "%s/%s.%s", dayDirName, timestamp, "mp3");
    }

    /**
     * The file is opened in append mode, so every call with the same time adds to one file.
     * Because the result listener always passes startTime, the TTS chunks of a session accumulate
     * in one mp3.
     */
    public void saveTtsAudio(byte[] data, long time) throws IOException {
        String path = getTtsOutputPath(time);
        DebugLog.logf("save ovs tts path %s", path);
        outputFile = new File(ttsDir, "/" + path);

        DataOutputStream out = new DataOutputStream(new FileOutputStream(outputFile, true));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * Uses the default locale and time zone, so the folder chosen for a timestamp depends on
     * device settings.
     */
    private String formatDateDir(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd", Locale.getDefault());
        return sdf.format(date);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public int getMode() {
        return mode;
    }

    public SynthesisListener getOvsListener() {
        return ovsListener;
    }

    public static SynthesisListener getOvsListener(OvsSpeechManager owner) {
        return owner.ovsListener;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getPacketIndex() {
        return packetIndex;
    }

    public File getOutputFile() {
        return outputFile;
    }

    public TtsCache getCache() {
        return ttsCache;
    }

    public boolean isHasSent() {
        return hasSent;
    }

    /**
     * These setters return their argument. onSpeechError calls all four before deciding whether to
     * report.
     */
    public boolean setErrorOccurred(boolean errorOccurred) {
        this.errorOccurred = errorOccurred;
        return errorOccurred;
    }

    public String setLastText(String sid) {
        this.lastText = sid;
        return sid;
    }

    public String setErrorMsg(String msg) {
        this.errorMsg = msg;
        return msg;
    }

    public int setPacketIndex(int code) {
        this.packetIndex = code;
        return code;
    }


    public long getStartTime() {
        return startTime;
    }
}
