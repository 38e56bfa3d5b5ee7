/*
 * Drives offline speech recognition, translation and speech synthesis through static state that
 * every caller shares, with all model folders under MODEL_BASE_PATH, which setPath has to set
 * first. doActivate and init load the engines on a shared cached thread pool. Each one waits on a
 * CountDownLatch until every SDK init callback has reported, then signals its caller, and records
 * progress in the state_* flags and the current-language fields. processAsrResult splits each
 * recognition result, reports it, buffers the fixed text and, when the translation gate allows,
 * hands it to translateIncrementally; that result returns through AsrNmtResultListener and a
 * Handler post reopens the gate. playTts reloads the synthesis model and then joins the
 * synthesized WAV chunks into one array for its TTSBack.
 */
package com.cm.speech.localservice.offline.sdk.offline;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cm.speech.localservice.offline.CmYoudaoOffline;
import com.cm.speech.localservice.offline.sdk.resouse.CmDownloadManager;
import com.cm.speech.localservice.offline.sdk.resouse.IOfflineLanguage;
import com.youdao.audio.player.AudioPlayerConfig;
import com.youdao.zhiyun.sdk.asr.OfflineASR;
import com.youdao.zhiyun.sdk.asr.YoudaoASRApplication;
import com.youdao.zhiyun.sdk.nmt.OfflineNMT;
import com.youdao.zhiyun.sdk.nmt.YoudaoNMTApplication;
import com.youdao.zhiyun.sdk.tts.OfflineTTS;
import com.youdao.zhiyun.sdk.tts.YoudaoTTSApplication;

import app.audio.player.AudioPlayer;
import app.speech.AppAccount;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All state lives in static fields, so every caller shares one set of engines, language settings,
 * translation flags and timing marks; nothing here is per instance.
 */
public class YoudaoSdkManager {
    public static String TAG = "youdao_speech_trans";

    /**
     * init passes INIT_ASR_ERROR or INIT_NMY_ERROR as the code to onError when an engine load
     * fails, or -1 when the context is null.
     */
    public interface Callback {
        void onSuccess();

        void onError(int code, String msg);
    }

    /**
     * playTts hands its api argument back unchanged in every call so the caller can match results
     * to requests; onComplete comes first with the whole audio and then with an empty array that
     * marks the end.
     */
    public interface TTSBack {
        void onError(long api, int code, String msg);
        void onComplete(long api, byte[] bytes);
    }

    public interface OfflineTTSListener {
        void onError(int code, String msg);

        void onSuccess(byte[] bytes);
    }

    public interface YouDaoInitCallBack {
        void onSuccess(String language_from,String language_to);
        void onFailed(String language_from,String language_to);
    }

    /**
     * Receives a list from translateIncrementally where index 0 is the translation of the fixed
     * text and index 1 is that of the partial text.
     */
    private interface TranslateCallback {
        void run(List<String> translations);
    }

    /**
     * processAsrResult calls onAsrUpdate on the caller's own thread, while onNmtUpdate arrives
     * later from an executor thread, so implementations cannot assume which thread calls them.
     */
    public interface AsrNmtResultListener {
        void onAsrUpdate(String fixedAsrResult, String partialAsrResult, boolean isFinal);

        void onNmtUpdate(String fixedTransResult, String partialTransResult, boolean isFinal);
    }

    /**
     * Values stored in state_asr, state_nmt and state_tts. Their order matters: doActivate tests
     * state <= IS_INITING, so closed and initialising both let a load start and only IS_OPEN skips
     * it.
     */
    public static final int IS_INITING = 1;
    public static final int IS_OPEN = 2;
    public static final int IS_CLOSE = 0;

    /**
     * Codes passed to Callback.onError by init to say which engine failed to load.
     */
    public static final int INIT_ASR_ERROR = 0;
    public static final int INIT_NMY_ERROR = 1;
    public static final int INIT_TTS_ERROR = 2;

    /**
     * Keys of the lookup maps below. The init methods turn "jp" into "JA" and upper-case the rest
     * before a lookup, so "ja" and "JA" reach the same entry.
     */
    public static final String ZH = "ZH"; // 中文
    public static final String EN = "EN"; // 英文
    public static final String JA = "JA"; // 日文
    public static final String KO = "KO"; // 韩文

    /**
     * Root folder for every model; setPath sets it. Because the paths are built by string
     * concatenation, an unset value puts the text "null" at the start of each model path.
     */
    public static String MODEL_BASE_PATH;
    /**
     * ASR_MODEL_PATH
     */
    public static final String ASR_MODEL_PATH = "/Offline/YoudaoASR/model/";

    /**
     * asr 语言映射
     */
    public static Map<String, OfflineASR.Lang> ASR_LANG_MAP = new HashMap<String, OfflineASR.Lang>() {
        {
            // A lookup with any key other than these four returns null, and that null goes
            // straight into the SDK init call.
            put(EN, OfflineASR.Lang.EN);
            put(ZH, OfflineASR.Lang.ZH);
            put(JA, OfflineASR.Lang.JA);
            put(KO, OfflineASR.Lang.KO);
        }
    };

    /**
     * ASR 线程数
     */
    public static int ASR_THREAD_NUM = 1;

    /**
     * nmt
     */
    public static String NMT_MODEL_PATH = "/Offline/YoudaoNMT/model/";

    /**
     * 语言映射
     */
    public static Map<String, String> NMT_LANG_MAP = new HashMap<String, String>() {
        {
            // The translation mode string is built as source letter + "2" + target letter; for
            // example ZH to EN gives "c2e".
            put(EN, "e");
            put(ZH, "c");
            put(JA, "j");
            put(KO, "k");
        }
    };

    /**
     * NMT 线程数
     */
    public static int NMT_THREAD_NUM = 8;

    /**
     * tts model 路径
     */
    public static final String TTS_MODEL_PATH = "/Offline/YoudaoTTS/model/";

    /**
     * tts 语言映射
     */
    public static Map<String, OfflineTTS.Lang> TTS_LANG_MAP = new HashMap<String, OfflineTTS.Lang>() {
        {
            put(EN, OfflineTTS.Lang.EN);
            put(ZH, OfflineTTS.Lang.ZH);
            put(JA, OfflineTTS.Lang.JA);
            put(KO, OfflineTTS.Lang.KO);
        }
    };

    /**
     * tts 语言速度
     */
    public static double TTS_LANG_SPEED = 1.0;

    /**
     * Tts Model多线程数量
     */
    public static int TTS_THREAD_NUM = 4;

    /**
     * 翻译后恢复翻译标志的延迟（毫秒）
     */
    public static int NMT_TRANS_DELAY = 100;

    public static final String youdaoParam = "youdaoParam";

    /**
     * 当前翻译的源语言
     */
    public static String currentFromLang = "";

    /**
     * Target language of the loaded translation model. init compares it with mtLanguage, together
     * with mtFromLang, so it can skip a reload when the pair is unchanged.
     */
    public static String currentToLang = "";

    /**
     * 上一个tts session ID
     */
    public static String currentTtsSessionId = "";

    /**
     * NMT
     */
    public static boolean isInstantMode = false;  // 即时翻译模式标志（非手机模拟）

    public static boolean usePredict = false;

    /**
     * In instant mode this flag throttles translation. processAsrResult clears it before each
     * translation, and updateShouldTranslateRunnable sets it again NMT_TRANS_DELAY ms after the
     * result is ready, so partial results that arrive in between are only buffered.
     */
    public static boolean shouldTranslate = true; // 翻译开始标志

    /**
     * 恢复翻译开始标志
     */
    public static Runnable updateShouldTranslateRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted through handler after every translation. It only sets the flag, so a repeated
            // post has no further effect.
            shouldTranslate = true;
        }
    };

    /**
     * NMT 内部定时器
     */
    public static Handler handler = new Handler();
    /**
     * An unbounded cached pool shared by every task here. Outer tasks block on latches while their
     * inner tasks run on the same pool; this works because a cached pool creates a new thread
     * whenever none is idle.
     */
    public static final ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * asr 模型文件路径
     */
    public static String asrModelPath;

    /**
     * asr 初始化成功标志
     */
    public static volatile boolean initAsrSuccess = false;

    /**
     * mt init 成功标志
     */
    public static volatile boolean initMtSuccess = false;

    public static String authFlang;
    public static String authTlang;
    /**
     * nmt 模型文件路径
     */
    public static String nmtModelPath;

    /**
     * tts
     */
    public static String ttsModelPath;

    /**
     * 流式音频播放器
     */
    public static AudioPlayer streamAudioPlayer = new AudioPlayer();
    /**
     * The 16 kHz 16-bit format that the static block gives to streamAudioPlayer when it checks and
     * starts the player.
     */
    public static AudioPlayerConfig streamAudioPlayerConfig = AudioPlayerConfig.SAMPLE_16K_16BIT;

    /**
     * Last partial ASR text passed to onAsrUpdate; isAsrResultUnchanged compares the next partial
     * text with it so that repeats are dropped.
     */
    public static String previousPartialAsrResult = "";
    /**
     * Fixed ASR text gathered since the last translation. processAsrResult appends each fixed part
     * to it and resets it to empty right after queuing a translation.
     */
    public static String unTranslatedFixedAsrResult = "";
    /**
     * When this is true and ttsPrediction is non-null, playTts plays ttsPrediction instead of
     * synthesizing and leaves the current session open.
     */
    public static boolean predictionHit = false;

    /**
     * tts 初始化成功标志
     */
    public static volatile boolean initTTSSuccess = false;

    public static byte[] ttsPrediction = null;

    /**
     * Clock marks for markPeformance: timestamp holds the previous mark, and baseTimestamp holds
     * the mark taken just before final_asr_result, which is used to report total latency.
     */
    public static long timestamp = 0, baseTimestamp = 0;
    public static String lastLabel = "";

    /**
     * 状态记录
     *
     */
    public static volatile int state_asr = IS_CLOSE;
    public static volatile int state_nmt = IS_CLOSE;
    public static volatile int state_tts = IS_CLOSE;

    /**
     * Source language of the loaded translation model. It is kept apart from currentFromLang,
     * which tracks the recognition model.
     */
    public static String mtFromLang = "";

    static {
        // Runs once when the class loads, so the stream player is checked and started before any
        // method here is used.
        streamAudioPlayer.checkConfig(streamAudioPlayerConfig);
        streamAudioPlayer.start(streamAudioPlayerConfig);
    }

    /**
     * Loads the synthesis model for targLang from MODEL_BASE_PATH + TTS_MODEL_PATH and reports on
     * the SDK callback. Unlike doActivate, it does not check state_tts first and never sets
     * IS_INITING.
     */
    public static void adtivateTTS(Context context, String targLang, CmYoudaoOffline.InitializeCallback callBack) {
        if (context == null) {
            Log.d(TAG, "adtivateTTS context is null");
            if (callBack != null) {
                callBack.onError(-1, "adtivateTTS context is null");
            }
            return;
        }
        String ttsModel = YoudaoSdkManager.MODEL_BASE_PATH + TTS_MODEL_PATH;
        // Only "jp" needs mapping; the upper-casing in the lookup below covers every other case
        // difference.
        if ("jp".equalsIgnoreCase(targLang)) {
            targLang = "JA";
        }
        YoudaoTTSApplication.init(context, AppAccount.getInstance(context).getToken(),
                YoudaoSdkManager.TTS_LANG_MAP.get(targLang.toUpperCase()),
                YoudaoSdkManager.TTS_LANG_SPEED,
                ttsModel, YoudaoSdkManager.TTS_THREAD_NUM, new OfflineTTS.InitCallback() {
                    @Override
                    public void onResult(boolean b, OfflineTTS.OfflineTTSError error) {
                        if (b) {
                            state_tts = IS_OPEN;
                            Log.d(TAG, "tts activate success");
                            if (callBack != null) {
                                callBack.onSuccess();
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onError(101, error.getMessage());
                            }
                            state_tts = IS_CLOSE;
                            Log.d(TAG, "tts activate faile:" + error.getMessage()
                                    + "/" + AppAccount.getInstance(context).getToken()
                                    + ";msg；" + error.getMessage());

                        }
                    }
                });
    }

    /**
     * Makes sure the recognition, translation and synthesis engines for locales are loaded, with
     * index 0 as source and index 1 as target, and then runs runnable. It returns at once if all
     * three are open or the download manager reports the language pack as activated. Otherwise it
     * queues a task that starts each engine that is not open on its own pool thread, waits for all
     * three, and then runs runnable on that task's thread.
     */
    public static void doActivate(Context context, final List<String> locales, final Runnable runnable) {
        Log.d(TAG, "asr activate " + locales);
        if (isAllActivited()) {
            runnable.run();
            return;
        }
        // The pack key is target-source in lower case; for example locales [ZH, EN] give "en-zh".
        // This reads index 1, so locales must hold at least two entries at this point.
        String langKey = locales.get(1) + "-" + locales.get(0);
        Log.d(TAG, "asr langKey " + langKey.toLowerCase());
        IOfflineLanguage iOfflineLanguage = CmDownloadManager.getManager(context).getLanguage(langKey.toLowerCase());
        if (iOfflineLanguage != null && iOfflineLanguage.isActivated()) {
            Log.d(TAG, "asr isActivated ：true");
            // An activated pack is taken to mean all three engines can be used, so the states are
            // set open without loading any model.
            state_nmt = IS_OPEN;
            state_asr = IS_OPEN;
            state_tts = IS_OPEN;
            runnable.run();
            return;
        }
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // One count per engine. Every branch, whether it loads or skips, counts down
                // exactly once, so await ends after all three have reported.
                final CountDownLatch countDownLatch = new CountDownLatch(3);
                // The <= test lets both IS_CLOSE and IS_INITING start a load; only IS_OPEN skips
                // it.
                if (state_asr <= IS_INITING && !locales.isEmpty()) {
                    state_asr = IS_INITING;
                    YoudaoSdkManager.executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            String asr_model = YoudaoSdkManager.MODEL_BASE_PATH + ASR_MODEL_PATH;
                            final String lang = locales.get(0);
                            String asrLang = lang.equalsIgnoreCase("jp") ? "JA" : lang;
                            YoudaoASRApplication.init(context, AppAccount.getInstance(context).getToken(),
                                    YoudaoSdkManager.ASR_LANG_MAP.get(asrLang.toUpperCase()),
                                    asr_model,
                                    1, new OfflineASR.InitCallback() {
                                        @Override
                                        public void onResult(boolean b, OfflineASR.OfflineASRError offlineASRError) {
                                            if (b) {
                                                YoudaoSdkManager.currentFromLang = lang;
                                                state_asr = IS_OPEN;
                                                Log.d(TAG, "asr activate success");
                                            } else {
                                                state_asr = IS_CLOSE;
                                                Log.d(TAG, "asr activate faile:"
                                                        + offlineASRError.getMessage() + "/" + offlineASRError.getMessage());
                                            }
                                            // Counted down on both success and failure, so a
                                            // failed load still releases the waiting task.
                                            countDownLatch.countDown();
                                        }
                                    });
                        }
                    });
                } else {
                    countDownLatch.countDown();
                }
                // Translation needs a source and a target, so this engine is skipped, with its
                // count taken off at once, when locales has fewer than two entries.
                if (state_nmt <= IS_INITING && locales.size() >= 2) {
                    state_nmt = IS_INITING;
                    YoudaoSdkManager.executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            String nmt_model = YoudaoSdkManager.MODEL_BASE_PATH + NMT_MODEL_PATH;
                            String lang = locales.get(0);
                            if (lang.equalsIgnoreCase("jp")) {
                                lang = "JA";
                            }
                            // The source is looked up after "jp" is mapped, and the target only
                            // after upper-casing; for example [JP, EN] gives "j2e".
                            String mode = YoudaoSdkManager.NMT_LANG_MAP.get(lang.toUpperCase())
                                    + "2" + YoudaoSdkManager.NMT_LANG_MAP.get(locales.get(1).toUpperCase());
                            YoudaoNMTApplication.init(context,
                                    AppAccount.getInstance(context).getToken(),
                                    mode,
                                    nmt_model,
                                    NMT_THREAD_NUM, new OfflineNMT.InitCallback() {
                                        @Override
                                        public void onResult(boolean b, OfflineNMT.OfflineNMTError error) {
                                            if (b) {
                                                // Saves the pair in upper case so a later init can
                                                // compare it and skip the reload.
                                                mtFromLang = locales.get(0).toUpperCase();
                                                currentToLang = locales.get(1).toUpperCase();
                                                state_nmt = IS_OPEN;
                                                Log.d(TAG, "nmt activate success");
                                            } else {
                                                state_nmt = IS_CLOSE;
                                                Log.d(TAG, "nmt activate faile:"
                                                        + error.getMessage() + "/" + error.getMessage());
                                            }
                                            countDownLatch.countDown();
                                        }
                                    });
                        }
                    });
                } else {
                    countDownLatch.countDown();
                }
                // Synthesis is loaded for locales index 0, the same language the recognizer
                // listens to.
                if (state_tts <= IS_INITING && !locales.isEmpty()) {
                    state_tts = IS_INITING;
                    YoudaoSdkManager.executorService.submit(new Runnable() {
                        @Override
                        public void run() {
                            String ttsModel = YoudaoSdkManager.MODEL_BASE_PATH + TTS_MODEL_PATH;
                            String lang = locales.get(0);
                            if (lang.equalsIgnoreCase("jp")) {
                                lang = "JA";
                            }
                            YoudaoTTSApplication.init(context,
                                    AppAccount.getInstance(context).getToken(),
                                    YoudaoSdkManager.TTS_LANG_MAP.get(lang.toUpperCase()),
                                    YoudaoSdkManager.TTS_LANG_SPEED,
                                    ttsModel,
                                    YoudaoSdkManager.TTS_THREAD_NUM, new OfflineTTS.InitCallback() {
                                        @Override
                                        public void onResult(boolean b, OfflineTTS.OfflineTTSError error) {
                                            if (b) {
                                                state_tts = IS_OPEN;
                                                Log.d(TAG, "tts activate success");
                                            } else {
                                                state_tts = IS_CLOSE;
                                                Log.d(TAG, "tts activate faile:" + error.getMessage() + "/"
                                                        + AppAccount.getInstance(context).getToken()
                                                        + ";msg；" + error.getMessage());
                                            }
                                            countDownLatch.countDown();
                                        }
                                    });
                        }
                    });
                } else {
                    countDownLatch.countDown();
                }
                // If the wait is interrupted, the exception is dropped and runnable still runs
                // next, whether or not every engine has reported.
                try {
                    if (countDownLatch.getCount() > 0) {
                        countDownLatch.await();
                    }
                } catch (InterruptedException e) {
                }
                runnable.run();
            }
        };
        // The waiting happens off the caller's thread, so doActivate returns before any model is
        // loaded unless one of the early exits applied.
        YoudaoSdkManager.executorService.submit(task);
    }

    /**
     * In instant mode, translation runs for final results or whenever the gate is open. In tap
     * mode only final results are translated, so partial text just collects in
     * unTranslatedFixedAsrResult.
     */
    public static boolean getShouldTranslate(boolean isFinal) {
        if (isInstantMode) {
            return isFinal || shouldTranslate;
        }
        return isFinal;
    }

    /**
     * 初始化asr和nmt
     *
     * @param context
     * @param asrLanguage 语言
     * @param callback    回调
     */
    synchronized public static void init(final Context context,
                                         final String version,
                                         final String asrLanguage,
                                         final String mtLanguage,
                                         final Callback callback) {
        // synchronized covers only the checks and the queuing of the task; the model loads
        // themselves run later on the executor.
        if (context == null) {
            Log.d(TAG, "context is null");
            if (callback != null) {
                callback.onError(-1, "context is null");
            }
            return;
        }
        Log.d(TAG, "asrLanguage:" + asrLanguage + ";mtLanguage:" + mtLanguage);
        // Loads the recognizer when the source differs from currentFromLang and the translator
        // when the pair differs from mtFromLang and currentToLang. Each runs on its own pool
        // thread, and onSuccess waits for both.
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "init run ");
                // One count for recognition and one for translation; an engine that needs no
                // reload counts down at once.
                final CountDownLatch countDownLatch = new CountDownLatch(2);
                Log.i(TAG, "init run CountDownLatch");
                // asrL maps "jp" to "JA" for the lookup and the comparison, but the code below
                // still uses asrLanguage as given when recording and building the mode.
                final String asrL = asrLanguage.equalsIgnoreCase("jp") ? "JA" : asrLanguage;
                // The reload is skipped when the requested language equals the loaded one,
                // ignoring case; for example asrL "en" and currentFromLang "EN" count as equal.
                if (!TextUtils.isEmpty(asrL) && !TextUtils.equals(asrL.toUpperCase(), currentFromLang.toUpperCase())) {
                    Log.i(TAG, "init run equals" + asrL);
                    Runnable asrTask = new Runnable() {
                        @Override
                        public void run() {
                            boolean isJa = asrLanguage.equalsIgnoreCase("JA");
                            final long now = System.currentTimeMillis();
                            // Unlike doActivate, the model folder here sits under a version
                            // subfolder of MODEL_BASE_PATH.
                            asrModelPath = MODEL_BASE_PATH + version + File.separator + ASR_MODEL_PATH;
                            Log.i(TAG, "init asr with path " + asrModelPath);
                            Log.i(TAG, "init run asrLanguage" + asrL.toUpperCase());
                            YoudaoASRApplication.init(context,
                                    AppAccount.getInstance(context).getToken(),
                                    ASR_LANG_MAP.get(asrL.toUpperCase()),
                                    asrModelPath, new OfflineASR.InitCallback() {
                                        @Override
                                        public void onResult(boolean b, OfflineASR.OfflineASRError offlineASRError) {
                                            if (b) {
                                                // Recorded only on success; the failure branch
                                                // clears it, so the next init attempts the
                                                // recognition load again.
                                                currentFromLang = asrLanguage;
                                                initAsrSuccess = true;
                                                Log.e(TAG, "init asr " + currentFromLang + " cost " +
                                                        (System.currentTimeMillis() - now) + "mills");
                                            } else {
                                                currentFromLang = "";
                                                Log.e(TAG, "asr init error: "
                                                        + offlineASRError.getCode() + ";"
                                                        + offlineASRError.getMessage());
                                                initAsrSuccess = false;
                                                if (callback != null) {
                                                    callback.onError(INIT_ASR_ERROR, "init asr fail:" + offlineASRError.getMessage());
                                                }
                                            }
                                            countDownLatch.countDown();
                                        }
                                    });
                        }
                    };
                    executorService.submit(asrTask);
                } else {
                    countDownLatch.countDown();
                }
                // These comparisons are case-sensitive, unlike the recognition check, so "en"
                // against "EN" counts as a change and triggers a reload.
                if (TextUtils.equals(mtLanguage, currentToLang) &&
                        TextUtils.equals(mtFromLang, asrLanguage)) {
                    countDownLatch.countDown();
                } else {
                    Runnable mtTask = new Runnable() {
                        @Override
                        public void run() {
                            final long now = System.currentTimeMillis();
                            String tmpLanguage = mtLanguage;
                            boolean isJa = tmpLanguage.equalsIgnoreCase("zh") ?
                                    asrLanguage.equalsIgnoreCase("JA") :
                                    tmpLanguage.equalsIgnoreCase("JA");
                            // The translation model also sits under the version subfolder.
                            nmtModelPath = MODEL_BASE_PATH + version + File.separator + NMT_MODEL_PATH;
                            tmpLanguage = tmpLanguage.equalsIgnoreCase("jp") ? "JA" : tmpLanguage;
                            Log.i(TAG, "init nmt with path " + nmtModelPath);
                            Log.i(TAG, "init run mtLanguage" + tmpLanguage);
                            // asrLanguage is only upper-cased, while tmpLanguage has "jp" mapped;
                            // for example asrLanguage "zh" with mtLanguage "jp" gives "c2j".
                            final String mode = NMT_LANG_MAP.get(asrLanguage.toUpperCase())
                                    + "2" + NMT_LANG_MAP.get(tmpLanguage.toUpperCase());
                            YoudaoNMTApplication.init(context,
                                    AppAccount.getInstance(context).getToken(),
                                    mode, nmtModelPath, NMT_THREAD_NUM, new OfflineNMT.InitCallback() {
                                        @Override
                                        public void onResult(boolean b, OfflineNMT.OfflineNMTError error) {
                                            if (b) {
                                                Log.e(TAG, "init nmt " + mode + " cost " +
                                                        (System.currentTimeMillis() - now) + "mills");
                                                // Stores the raw arguments, so the same call next
                                                // time passes the equality test above and skips the
                                                // reload.
                                                mtFromLang = asrLanguage;
                                                currentToLang = mtLanguage;
                                                initMtSuccess = true;

                                            } else {
                                                Log.e(TAG, "nmt init error: "
                                                        + error.getMessage());
                                                // Cleared on failure so the next init tries the pair
                                                // again.
                                                mtFromLang = "";
                                                currentToLang = "";
                                                initMtSuccess = false;
                                                if (callback != null) {
                                                    callback.onError(INIT_NMY_ERROR, "init nmt fail:" + error.getCode() + ";" + error.getMessage());
                                                }
                                            }
                                            countDownLatch.countDown();
                                        }
                                    });
                        }
                    };
                    executorService.submit(mtTask);
                }
                // onSuccess is called on the executor thread once both counts reach zero; an
                // interrupt skips it.
                try {
                    if (countDownLatch.getCount() > 0) {
                        countDownLatch.await();
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (InterruptedException e) {

                }
            }
        };
        executorService.submit(task);
    }

    /**
     * True only when all three states are IS_OPEN; doActivate uses it as its fast path.
     */
    public static boolean isAllActivited() {
        return state_asr == IS_OPEN && state_nmt == IS_OPEN && state_tts == IS_OPEN;
    }

    /**
     * True when there is no new fixed text and the partial text equals the last one reported; for
     * example fixed "" with partial "hello" after "hello" gives true. partialAsrResult must not be
     * null.
     */
    public static boolean isAsrResultUnchanged(String fixedAsrResult, String partialAsrResult) {
        return TextUtils.isEmpty(fixedAsrResult) && partialAsrResult.equals(previousPartialAsrResult);
    }

    public static boolean isCellphoneMode() {
        return !isInstantMode;
    }

    public static boolean isInstantMode() {
        return isInstantMode;
    }

    /**
     * Logs the time since the previous mark under both labels, then makes label the new mark; the
     * first call only records a time. For example, marks at 1000, 1500 (final_asr_result) and 2300
     * (tts_first_frame) log 500 and 800, then a total of 2300 - 1000 = 1300.
     */
    public static void markPeformance(String label) {
        long timestamp_now = System.currentTimeMillis();

        if (timestamp != 0) {
            Log.e(TAG, "Time from " + lastLabel + " to " + label + " cost " + (timestamp_now - timestamp) + "ms");

            if ("final_asr_result".equals(label)) {
                baseTimestamp = timestamp;
            }

            if ("tts_first_frame".equals(label)) {
                Log.e(TAG, "Time total cost " + (timestamp_now - baseTimestamp) + "ms");
            }
        }

        lastLabel = label;
        timestamp = timestamp_now;
    }


    /**
     * Checks text and context on the caller's thread, then queues a task that reloads the
     * synthesis model for targetLanguage, waits for that load on a latch of one, and queues the
     * synthesis. Every call releases and reloads the model, so each playback pays the load time.
     * Results reach back on executor threads.
     */
    synchronized public static void playTts(Context context, final String text,
                                            final long api, final String targetLanguage,
                                            final boolean playForce, TTSBack back) {
        // Null or empty text is refused with code -2 before any work is queued.
        if (TextUtils.isEmpty(text)) {
            Log.i(TAG, "tts text为空");
            if (back != null) {
                back.onError(api, -2, "test is null");
            }
            return;
        }
        if (context == null) {
            Log.d(TAG, "playTts context is null");
            if (back != null) {
                back.onError(api, -1, "context is null");
            }
            return;
        }
        final TTSBack callback = back;
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                Runnable initTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            long timestamp_tmp = System.currentTimeMillis();
                            // The old model is released before the new one loads; a release error
                            // is only logged, so the load still goes ahead.
                            OfflineTTS.release();
                            Log.d(TAG, "release tts model cost "
                                    + (System.currentTimeMillis() - timestamp_tmp) + "mills");
                        } catch (OfflineTTS.OfflineTTSError error) {
                            Log.e(TAG, "tts init error: " + error.getMessage());
                        }
                        final long now = System.currentTimeMillis();
                        // This path has a separator after MODEL_BASE_PATH but no version folder,
                        // unlike the paths built in init.
                        ttsModelPath = MODEL_BASE_PATH + File.separator + TTS_MODEL_PATH;
                        String tmpLanguage = targetLanguage;
                        Log.i(TAG, "init tts with path " + ttsModelPath + ";" + tmpLanguage);
                        // Only "jp" is mapped and the value is not upper-cased, so targetLanguage
                        // must already match a key such as "EN"; otherwise the lookup gives null.
                        tmpLanguage = "jp".equalsIgnoreCase(tmpLanguage) ? "JA" : tmpLanguage;
                        YoudaoTTSApplication.init(context,
                                AppAccount.getInstance(context).getToken(),
                                TTS_LANG_MAP.get(tmpLanguage),
                                TTS_LANG_SPEED,
                                ttsModelPath, TTS_THREAD_NUM, new OfflineTTS.InitCallback() {
                                    @Override
                                    public void onResult(boolean b, OfflineTTS.OfflineTTSError ttsError) {
                                        if (b) {
                                            Log.e(TAG, "init tts " + currentToLang + " cost " +
                                                    (System.currentTimeMillis() - now) + "mills");
                                            initTTSSuccess = true;
                                        } else {
                                            Log.e(TAG, "tts init error: " +
                                                    ttsError.getCode() + ";"
                                                    + ttsError.getMessage());
                                            initTTSSuccess = false;
                                        }
                                        countDownLatch.countDown();
                                    }
                                });
                    }
                };
                // The load runs on another pool thread while this task blocks on the latch, so
                // initTTSSuccess is read only after the callback has written it.
                executorService.submit(initTask);
                try {
                    Log.e(TAG, "tts before await");
                    countDownLatch.await();
                    Log.e(TAG, "tts after await");
                } catch (InterruptedException e) {
                }
                // A failed load ends the call with code -1, and nothing is synthesized.
                if (!initTTSSuccess) {
                    if (callback != null) {
                        callback.onError(api, -1, "tts is not inited");
                    }
                    return;
                }
                Runnable playTask = new Runnable() {
                    @Override
                    public void run() {
                        // Set just before the first onComplete, so an exception after the audio
                        // has been delivered does not also send onError.
                        boolean delivered = false;
                        try {
                            Log.i(TAG, playForce ? "preload tts" : "stop earlier tts stream play, and start a new session");

                            // Without a usable prediction, the previous session is ended before a
                            // new one starts. On a hit, that session stays open and its prepared
                            // audio is reused.
                            if (!predictionHit || ttsPrediction == null) {
                                /** 预测未命中时结束上一个tts会话 **/
                                final long startTime = System.currentTimeMillis();
                                OfflineTTS.endTts(currentTtsSessionId);
                                Log.i(TAG, "new stream play: stop tts session '" + currentTtsSessionId + "' cost "
                                        + (System.currentTimeMillis() - startTime) + "ms");
                            }
                            Log.d(TAG, "after if");

                            // 获取流式音频
                            ByteArrayOutputStream baos = new ByteArrayOutputStream(131072);
                            byte[] bytes;
                            String sessionId;
                            Log.d(TAG, "predictionHit");

                            if (predictionHit && ttsPrediction != null) {
                                // 使用提前合成的音频数据
                                bytes = ttsPrediction;
                                // Reuses the prediction's session id, so that session is the one
                                // ended after this playback.
                                sessionId = currentTtsSessionId;
                            } else {
                                // The new id is stored before any audio is read, so stopTts in the
                                // error path ends this session if reading fails.
                                sessionId = OfflineTTS.synthesizeText(text);
                                currentTtsSessionId = sessionId;

                                // 从生成的流式音频中获取Wav数据
                                bytes = OfflineTTS.getWav();
                            }
                            Log.e(TAG, "bytes:" + bytes.length);

                            markPeformance("tts_first_frame");
                            Log.e(TAG, "after markPeformance");

                            // getWav returns chunk after chunk until it returns an empty array,
                            // and every chunk is joined in baos; for example chunks of 3200, 3200
                            // and 0 bytes give one 6400-byte result.
                            while (bytes.length > 0) {
                                // 写入byte[]数据
                                baos.write(bytes);
                                Log.e(TAG, "in while:" + bytes.length);
                                // 下一个Wav
                                bytes = OfflineTTS.getWav();
                            }
                            if (callback != null) {
                                delivered = true;
                                // The whole audio is sent once, followed by an empty array that
                                // tells the caller the stream has ended.
                                callback.onComplete(api, baos.toByteArray());
                                callback.onComplete(api, new byte[0]);
                            }
                            Log.e(TAG, "before endTts:" + baos.toByteArray().length);
                            // 释放本次tts组件资源
                            OfflineTTS.endTts(sessionId);
                            Log.e(TAG, "after endTts:");
                        } catch (Exception e) {
                            Log.e(TAG, "in exception:" + e.getMessage());
                            // Any failure ends the current session through stopTts, and onError is
                            // sent only if no audio was delivered.
                            stopTts();
                            if (callback != null && !delivered) {
                                callback.onError(api, -1, "tts play error: " + e.getMessage());
                            }
                        }
                    }
                };
                // Synthesis runs as a separate pool task, so the outer task finishes without
                // waiting for playback.
                executorService.submit(playTask);
            }
        };
        executorService.submit(task);
    }

    /**
     * Splits each result at its last '#' into fixed and partial text. It reports the result unless
     * nothing changed, though final results always pass, and appends the fixed text to the pending
     * buffer. If getShouldTranslate allows, it then sends the buffer and the partial text to
     * translateIncrementally and clears the buffer. Translations come back later through
     * onNmtUpdate on an executor thread.
     */
    public static void processAsrResult(String asrResult, final boolean isFinal, AsrNmtResultListener listener) {
        Log.d(TAG, "processAsrResult, isLast: " + isFinal);

        if (isFinal) {
            markPeformance("final_asr_result");
        }

        String fixedAsrResult = "";
        String partialAsrResult = "";
        // Null or empty input leaves both parts empty, which counts as unchanged only when the
        // previous partial text was also empty.
        if (!TextUtils.isEmpty(asrResult)) {
            ArrayList<String> tmp = splitAsrResult(asrResult);
            fixedAsrResult = tmp.get(0);
            partialAsrResult = tmp.get(1);
        }

        final AsrNmtResultListener asrNmtResultListener = listener;
        final String parTmp = partialAsrResult;
        /**
         * 跳过未变化的ASR结果，最后的结果总是回调
         */
        if (!isAsrResultUnchanged(fixedAsrResult, partialAsrResult) || isFinal ) {
            // Stored before the callback, so the next call compares against what was just
            // reported.
            previousPartialAsrResult = partialAsrResult;

            if (asrNmtResultListener != null) {
                Log.d(TAG, "onAsrUpdate, fixed: '" + fixedAsrResult + "'partial: '" + partialAsrResult + "'");
                asrNmtResultListener.onAsrUpdate(fixedAsrResult, parTmp, isFinal);
            }
        }

        if (!TextUtils.isEmpty(fixedAsrResult)) {
            unTranslatedFixedAsrResult += fixedAsrResult;
        }

        // The gate is closed before translating and reopened NMT_TRANS_DELAY ms, 100 by default,
        // after the translation finishes. In instant mode, non-final results inside that window
        // only add fixed text to the buffer.
        if (getShouldTranslate(isFinal)) {
            Log.d(TAG, "translate");
            setShouldTranslate(false);
            Log.d(TAG, "asr result for trans is:" + unTranslatedFixedAsrResult);

            translateIncrementally(unTranslatedFixedAsrResult, parTmp, isFinal, false, new TranslateCallback() {
                @Override
                public void run(List<String> translations) {
                    if (isFinal) {
                        markPeformance("final_nmt_result");
                    }

                    if (asrNmtResultListener != null) {
                        Log.d(TAG, "onNmtUpdate, fixed: '" + translations.get(0) + "'partial: '" + translations.get(1) + "'");
                        asrNmtResultListener.onNmtUpdate(translations.get(0), translations.get(1), isFinal);
                    }
                }
            });

            // Cleared right after queuing; the task already holds the old string, so text appended
            // later waits for the next translation.
            unTranslatedFixedAsrResult = "";
        }
    }

    /**
     * 设置即时模式还是点按模式
     *
     * @param isInstantMode true为即时模式，false为点按模式
     */
    public static void setIsInstantMode(boolean isInstantMode) {
        YoudaoSdkManager.isInstantMode = isInstantMode;
    }

    public static void setPath(Context context, String basePath) {
        // Prefixing "" turns a null basePath into the text "null" rather than leaving
        // MODEL_BASE_PATH null.
        MODEL_BASE_PATH = "" + basePath;
        Log.d(TAG, "setPath:" + MODEL_BASE_PATH);
    }

    public static void setShouldTranslate(boolean shouldTranslate) {
        YoudaoSdkManager.shouldTranslate = shouldTranslate;

    }

    public static void setUsePredict(boolean usePredict) {
        YoudaoSdkManager.usePredict = usePredict;
    }

    /**
     * Splits at the last '#': text before it is fixed and text after it is partial. With no '#',
     * start and end stay 0, so all of the text is partial. For example "ab#cd#ef" gives ["ab#cd",
     * "ef"] and "hello" gives ["", "hello"]; the list always has two entries.
     */
    public static ArrayList<String> splitAsrResult(String asrResult) {
        Pattern p = Pattern.compile("(#)");
        Matcher m = p.matcher(asrResult);
        int start = 0;
        int end = 0;
        while (m.find()) {
            start = m.start();
            end = m.end();
        }
        final String fixedAsrResult = asrResult.substring(0, start);
        final String partialAsrResult = asrResult.substring(end);

        final ArrayList<String> result = new ArrayList<String>() {
            {
                add(fixedAsrResult);
                add(partialAsrResult);
            }
        };

        return result;
    }

    /**
     * 停止 播放tts
     */
    public static void stopTts() {
        // Ends whatever session currentTtsSessionId names. An SDK error is logged and not
        // rethrown, so the error path in playTts can call this without a second failure.
        try {
            final long startTime = System.currentTimeMillis();
            OfflineTTS.endTts(currentTtsSessionId);
            Log.i(TAG, "stop tts session '" + currentTtsSessionId + "' cost "
                    + (System.currentTimeMillis() - startTime) + "ms");
        } catch (OfflineTTS.OfflineTTSError error) {
            Log.e(TAG, "stop tts error: " + error.getMessage());
        }
    }

    /**
     * Queues the translation on the executor and returns at once. The task translates the fixed
     * and partial text through translateSentences, schedules the gate to reopen, and then hands
     * both translations to cb on the pool thread.
     */
    public static void translateIncrementally(final String fixedAsrResultIncrement,
                                              final String partialAsrResultIncrement,
                                              final boolean isFinal,
                                              boolean isDebug,
                                              TranslateCallback cb) {
        final TranslateCallback tmp = cb;
        final Runnable translateRunnable = new Runnable() {
            @Override
            public void run() {
                final List<String> result = new ArrayList<String>();
                final ArrayList<String> sentences = new ArrayList<String>() {
                    {
                        add(fixedAsrResultIncrement);
                        add(partialAsrResultIncrement);
                    }
                };
                Log.d(TAG, "并行翻译" + "\n第一句: '" + sentences.get(0) + "'" +
                        "\n第二句: '" + sentences.get(1) + "'");

                final long startTime = System.currentTimeMillis();
                final ArrayList<String> translation = translateSentences(sentences);
                Log.d(TAG, "并行翻译 cost " + (System.currentTimeMillis() - startTime) + "ms");

                final String fixedTranslationResult = translation.get(0);
                final String partialTranslationResult = translation.get(1);
                Log.d(TAG, "翻译结果" + "\n第一句：'" + fixedTranslationResult + "'" +
                        "\n第二句：'" + partialTranslationResult + "'");
                result.add(fixedTranslationResult);
                result.add(partialTranslationResult);
                // The reopening runs through handler, so it executes on the Looper that handler
                // was created with, not on this pool thread, after NMT_TRANS_DELAY ms.
                handler.postDelayed(updateShouldTranslateRunnable, NMT_TRANS_DELAY);

                if (tmp != null) {
                    tmp.run(result);
                }
            }
        };

        executorService.submit(translateRunnable);
    }

    /**
     * Chooses the SDK call by which entries are empty. Two empty entries give two empty strings
     * with no NMT call; one empty entry means only the other is translated with translate; two
     * filled entries use one translateSentences call. For example ["", "how are"] gives ["",
     * translation of "how are"]. An NMT error is only logged, and the list then holds whatever was
     * added before it.
     */
    public static ArrayList<String> translateSentences(ArrayList<String> sentences) {
        boolean isFirstEmpty = TextUtils.isEmpty(sentences.get(0));
        boolean isSecondEmpty = TextUtils.isEmpty(sentences.get(1));
        ArrayList<String> result = new ArrayList<String>();
        try {
            if (isFirstEmpty && isSecondEmpty) {
                result.add("");
                result.add("");
            } else if (isFirstEmpty) {
                result.add("");
                result.add(OfflineNMT.translate(sentences.get(1)));
            } else if (isSecondEmpty) {
                result.add(OfflineNMT.translate(sentences.get(0)));
                result.add("");
            } else {
                result = OfflineNMT.translateSentences(sentences);
            }
        } catch (OfflineNMT.OfflineNMTError error) {
            Log.e(TAG, error.getMessage());
        }
        return result;
    }
}
