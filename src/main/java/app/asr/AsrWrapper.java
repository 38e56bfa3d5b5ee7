/*
 * Configures speech recognition and translation sessions from one shared instance and turns engine
 * events into callbacks on a weakly held result listener. Setup runs through init2, which stores
 * the context and init listener, starts logging, crash handling and base config, reports init
 * success and starts a source service. setLanguages and setRegion then fill the language, header
 * and region fields that session code reads through the static accessors. Engine events enter
 * onEvent and data enters onReceiveData; both are synchronized on the instance. Result events go
 * to handleResultBundle, where the translate and type-4 paths deliver only results whose sid
 * matches the shared currentSid, and then clear it.
 */
package app.asr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.ashmem.log.CrashHandler;
import com.cm.speech.ashmem.log.RuntimeUtil;
import com.cm.speech.localservice.GetSrcService;
import com.cm.speech.localservice.WSService;
import com.cm.speech.localservice.offline.sdk.resouse.CmDownloadManager;
import com.cm.speech.localservice.offline.sdk.resouse.IOfflineLanguage;
import com.cm.speech.sdk.NaturalLanguageUnderstanding;
import com.cm.speech.sdk.OrionSDK;
import com.cm.speech.sdk.beans.DataInfo;
import com.cm.speech.sdk.beans.Params;
import com.cm.speech.sdk.beans.TTSEntity;
import com.cm.speech.sdk.listener.SpeechResultListener;

import app.speech.AppAccount;
import app.asr.DigestUtil;
import app.speech.EventSink;
import app.speech.LanguageIdMap;
import app.speech.PrefsHelper;
import app.speech.sdk.SdkBootstrap;
import app.speech.ServiceStarter;
import app.speech.TtsConfigFetcher;
import speech.config.BaseConfigController;
import sn.manager.AppInfo;
import sn.manager.IpLocator;
import sn.manager.LocalInfoFacade;
import sn.manager.SnManager;
import asr.speedlog.SpeedLog;
import asr.speedlog.SpeedStats;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;

/**
 * onEvent overrides EventSink, and this instance is passed as the sink to SpeechController and
 * ServiceStarter.start, so their events come back through onEvent.
 */
public class AsrWrapper implements EventSink {
    // ──── Static / volatile fields ────

    public static volatile ServiceStarter session = new ServiceStarter(null);
    /**
     * Created lazily by getInstance; volatile so the double-checked locking there publishes a
     * fully built object to other threads.
     */
    public static volatile AsrWrapper instance;
    /**
     * Set by setDecodeParam and reset to an empty string by stopListening2; session code reads it
     * through getDecodeParam.
     */
    public static volatile String decodeParam;
    /**
     * Remaining reconnect attempts for error 1003 in onEvent. initRetryTimes reloads it from the
     * retry_times config key, and each retry takes one off, so at 0 the next such error is
     * reported instead of retried.
     */
    public static volatile int retryTimes = 0;
    public static volatile BlockingDeque<DataInfo> dataQueue = new LinkedBlockingDeque<>();
    /**
     * Sid of the session whose result is still awaited; empty means none. Result and error paths
     * compare the incoming sid with it and reset it to empty once they report, so a later
     * duplicate with the same sid is dropped.
     */
    public static volatile String currentSid = "";
    /**
     * Selects the branch in handleResultBundle: 1 with a translate package, 4 for end-of-speech
     * results, and any other value sends every parsed result to onSpeechRuningResult.
     */
    public static int recognizeType;
    /**
     * onEvent dumps the whole eventBuffer to the exception log whenever more than 5000 ms have
     * passed since this time; at its initial 0 that test always holds.
     */
    public static long lastResultTime;
    /**
     * setRegion sets exactly one of japaneseMode and usMode for the regions jp and us and leaves
     * both unchanged for any other region; both flags go into buildTtsParams.
     */
    public static boolean japaneseMode = false;
    public static boolean usMode = false;
    public static boolean paused = false;

    // ──── Instance fields ────

    public boolean callbackSent = false;

    /**
     * buildParamMap takes the orion TTS config from orion_param when this is 10002 and from
     * orion_words_param otherwise; setServerType clears offline when given 10001.
     */
    public int serverType;
    public TTSEntity ttsEntity1;
    public String headerJson;
    public String sourceLang;
    /**
     * Holds only the text before the first hyphen, except zh-hk, which handleResultBundle keeps
     * whole; getTtsInfo passes it to buildTtsParams.
     */
    public String targetLang;
    public String appId;
    public String appKey;
    /**
     * Created by setResultListener only when still null and rebuilt on every connection retry in
     * onEvent; stopListening2 detaches its callback.
     */
    public SpeechController engine;
    public String defaultLanguage;
    /**
     * Runs an AudioSenderTask for each connection retry in onEvent.
     */
    public ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Single thread, so SessionTask jobs from onReceiveData run one at a time in the order they
     * were submitted.
     */
    public ExecutorService workerExecutor = Executors.newSingleThreadExecutor();
    /**
     * Start of the session as set through setStartTime; reportLatency measures first_block_time
     * from it, and blockTime goes to SpeedStats.reportResult.
     */
    public long startTime;
    public long blockTime;
    public OrionSDK.Initlintener initListener;
    public String langRangeJson;
    /**
     * Set by event 10022. While it is set, event 10023 falls out of the switch and clears it;
     * otherwise 10023 is ignored.
     */
    public boolean finalTimeout;
    /**
     * Lowercased language pair under keys a and b, built by setLanguages. While empty, offline
     * onReceiveData raises event 10026 instead of queuing data.
     */
    public String offlineLangJson = "";
    public Params params;
    /**
     * The language codes before the first hyphen, lowercased by setLanguages, such as zh for
     * zh-CN; LanguageIdMap turns them into the range ids.
     */
    public String sourceCode = "";
    public String targetCode = "";
    public String language1;
    public String language2;
    public TTSEntity ttsEntity2;
    public boolean bilingual;
    public boolean offline = false;
    public String region;
    public String serverUrl;
    /**
     * Weak, so holding it does not keep the listener alive; every callback path reads it again and
     * returns early once it has been cleared.
     */
    public WeakReference<SpeechResultListener> listenerRef;
    /**
     * 0 in bilingual mode, otherwise the LanguageIdMap id of the first language's prefix;
     * setTargetLang overwrites it with the target's id.
     */
    public int languageId;
    public boolean ready = false;
    /**
     * Collects the string form of every non-null bundle passed to onEvent; setEventBuffer can
     * replace the list, and onEvent creates a new one if it is null.
     */
    public List eventBuffer = new ArrayList();
    public Context appContext;

    /**
     * Detaches the engine callback and forgets the current sid and decode params, so later results
     * and errors that check the sid no longer match and are dropped.
     */
    public void stopListening2() {
        CLog.d("----CmAsrWrapper----", "stopListening() :");
        if (engine != null) {
            engine.detachCallback();
        }
        Log.d("----CmAsrWrapper----", "OrionSDK.stopUnderstanding:sid:null");
        currentSid = "";
        decodeParam = "";
    }

    /**
     * Reloads retryTimes from config and resets speed statistics so a new session starts with a
     * full retry budget and fresh timings.
     */
    public void startListening() {
        CLog.d("----CmAsrWrapper----", "startListening");
        initRetryTimes();
        SpeedStats.resetStats();
    }

    public void reportException(String str) {
        CLog.u("exception", str);
    }

    public void togglePaused() {
        paused = !paused;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static AsrWrapper getInstance() {
        if (instance == null) {
            synchronized (AsrWrapper.class) {
                if (instance == null) {
                    instance = new AsrWrapper();
                }
            }
        }
        return instance;
    }

    public void setDecodeParam(String str) {
        // A null value is logged as the text null and stored as null.
        Log.d("----CmAsrWrapper----", "setDecodeParam:" + (str == null ? "null" : str));
        decodeParam = str;
    }

    /**
     * Keeps the text before the first hyphen, so en-US gives en, then looks up its id; a null
     * argument throws NullPointerException.
     */
    public void setTargetLang(String str) {
        this.targetLang = str.split("-")[0];
        this.languageId = LanguageIdMap.getInstance().getId(this.targetLang);
    }

    /**
     * Combines the current target language, server type and region flags into TTS params;
     * handleResultBundle always passes false for z.
     */
    public String getTtsInfo(boolean z) {
        return BaseConfigController.getInstance().buildTtsParams(
            this.targetLang,
            this.serverType,
            japaneseMode,
            usMode,
            z
        );
    }

    /**
     * Only 10001 forces offline off; any other value leaves the offline flag as it was.
     */
    public void setServerType(int i) {
        CLog.d("----CmAsrWrapper----", "setServer:" + i);
        this.serverType = i;
        if (i == 10001) {
            setOffline(false);
        }
    }

    public void setOffline(boolean z) {
        CLog.d("----CmAsrWrapper----", "setServerOffline:" + z);
        this.offline = z;
    }

    public String getAppId() {
        return this.appId;
    }

    /**
     * appContext and initListener must be stored before the later steps, since fetchSdkConfig and
     * notifyInitSuccess read them, and BaseConfigController is initialised before
     * notifyInitSuccess loads base config from it.
     */
    public void init2(Context context, String str, OrionSDK.Initlintener initlintener) {
        this.appContext = context.getApplicationContext();
        this.initListener = initlintener;
        this.appId = str;

        SpeedLog.init(context);
        fetchSdkConfig();
        CLog.init(context, str, "v2");
        RuntimeUtil.setAppContext(context.getApplicationContext());
        SdkBootstrap.init(context);
        CrashHandler.getInstance().init(context);
        SpeedLog.recordTts("sdk_uuid : " + LocalInfoFacade.getUuid(context));
        BaseConfigController.getInstance().init(context, str);
        // May return without calling the listener; nothing here calls onFailed.
        notifyInitSuccess();

        // The isInit extra marks this start of the source service as the one made during init.
        Intent intent = new Intent(context, GetSrcService.class);
        intent.putExtra("isInit", true);
        context.startService(intent);
    }

    /**
     * Calls onSuccess with code 0 and the JSON of buildParamMap only when orion_param.tts.tokenUrl
     * is non-empty and callbackSent is false; in every other case the listener hears nothing.
     */
    public final void notifyInitSuccess() {
        Map<String, Object> result = new HashMap<>();
        result.putAll(buildParamMap());
        JSONObject ttsConfig = BaseConfigController.getInstance()
            .loadBaseConfig(this.appContext)
            .getResult()
            .getJSONObject("orion_param");
        String tokenUrl = ttsConfig.getJSONObject("tts").getString("tokenUrl");

        if (!TextUtils.isEmpty(tokenUrl)) {
            String jsonStr = JSON.toJSONString(result);
            if (!callbackSent) {
                this.initListener.onSuccess(0, jsonStr);
            }
        }
    }

    /**
     * Loads base config once per section and returns four entries: ms, orion and tts_sdk as JSON
     * strings, and offline_param as the config object itself. For example, with serverType 10002
     * the orion entry is orion_param.tts; with any other type it is orion_words_param.tts.
     */
    public final Map<String, Object> buildParamMap() {
        JSONObject msConfig = BaseConfigController.getInstance()
            .loadBaseConfig(this.appContext)
            .getResult()
            .getJSONObject("ms_param");
        // The key is added to the loaded ms_param object before it is serialized, so the ms string
        // always carries ttsType ms.
        msConfig.put("ttsType", "ms");
        String msParam = JSON.toJSONString(msConfig);

        String orionParam = this.serverType == 10002
            ? JSON.toJSONString(BaseConfigController.getInstance()
                .loadBaseConfig(this.appContext)
                .getResult()
                .getJSONObject("orion_param")
                .getJSONObject("tts"))
            : JSON.toJSONString(BaseConfigController.getInstance()
                .loadBaseConfig(this.appContext)
                .getResult()
                .getJSONObject("orion_words_param")
                .getJSONObject("tts"));

        String sdkTtsParam = JSON.toJSONString(
            BaseConfigController.getInstance()
                .loadBaseConfig(this.appContext)
                .getResult()
                .getJSONObject("orion_param")
                .getJSONObject("sdk_tts")
        );
        Map<String, Object> map = new HashMap<>();
        map.put("ms", msParam);
        map.put("orion", orionParam);
        map.put("tts_sdk", sdkTtsParam);
        map.put(
            "offline_param",
            BaseConfigController.getInstance()
                .loadBaseConfig(this.appContext)
                .getResult()
                .getJSONObject("offline_param")
        );
        return map;
    }

    /**
     * Reports local info with five empty strings; the outcome goes to a LocationResultHandler that
     * holds this instance.
     */
    public final void fetchSdkConfig() {
        LocalInfoFacade.reportLocalInfo(
            this.appContext, "", "", "", "", "",
            new LocationResultHandler(this)
        );
    }

    /**
     * Hands the offline resource path to WSService under the offlinepath extra.
     */
    public void startOfflineService(Context context, String str) {
        Intent intent = new Intent(context, WSService.class);
        intent.putExtra("offlinepath", str);
        context.startService(intent);
    }

    /**
     * A null context fails fast with IllegalArgumentException before the default language is read
     * from SdkBootstrap.
     */
    public void initAsrLanguage(Context context, String str) {
        CLog.i("----CmAsrWrapper----", "============================ASR Init!============================");
        if (context == null) {
            throw new IllegalArgumentException("context is null !!!");
        }
        this.defaultLanguage = SdkBootstrap.DefaultLanguageProvider.getLanguage();
    }

    /**
     * Parses the bundle into an understanding result and picks a delivery path by recognizeType; a
     * missing listener or an unparsable bundle ends the call after a log line.
     */
    public final void handleResultBundle(Bundle bundle) {
        CLog.d("----CmAsrWrapper----", "onBundleArrive bundle: " + bundle.toString());
        SpeechResultListener listener = this.listenerRef == null ? null : this.listenerRef.get();
        if (listener == null) {
            CLog.w("----CmAsrWrapper----", "mLis is null !!!");
            return;
        }

        NaturalLanguageUnderstanding nlp = ResultParser2.parseNluResult(bundle);
        if (nlp != null) {
            Log.d("----CmAsrWrapper----", "currsent sid:" + currentSid + ";;sid:" + nlp.getSid());

            // Translate results for type 1; a type-1 result from another package falls through to
            // the running-result path below.
            if (recognizeType == 1 && nlp.getPkgTpye().equals("translate")) {
                // With a single target language the MT result's to_type is forced to language2
                // first, so the TTS language follows the configured target; a JSONException is
                // only printed.
                if (!this.bilingual) {
                    try {
                        nlp.getMtResult().put("to_type", this.language2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                String toType = nlp.getMtResult().optString("to_type");
                if (!TextUtils.isEmpty(toType)) {
                    // zh-hk is kept whole because the split would reduce it to zh; for example
                    // en-GB becomes en, while zh-hk stays zh-hk.
                    targetLang = toType.equalsIgnoreCase("zh-hk") ? "zh-hk" : toType.split("-")[0];
                    Log.d("----CmAsrWrapper----", "before getTTsInfo");
                    nlp.setTtsParam(getTtsInfo(false));

                    // Only the awaited session gets the final result and the TTS bytes from
                    // tts_body. currentSid is cleared first, so a duplicate for the same sid is
                    // ignored.
                    if (TextUtils.equals(currentSid, nlp.getSid())) {
                        currentSid = "";
                        if (session != null) {
                            session.stop();
                        }
                        SpeedLog.recordTts("result", "back2app");
                        reportLatency(0);
                        CLog.d("----CmAsrWrapper----", "onBundleArrive onSpeechResult:1 ");
                        listener.onSpeechResult(nlp);
                        listener.onTTSResult(bundle.getByteArray("tts_body"));
                    }
                } else {
                    // Without a to_type the result is passed on for the matching sid, but
                    // currentSid is kept and the session keeps running.
                    if (TextUtils.equals(currentSid, nlp.getSid())) {
                        CLog.d("----CmAsrWrapper----", "onBundleArrive onSpeechResult:2 ");
                        listener.onSpeechResult(nlp);
                    }
                }
                return;
            }

            // Type 4 delivers only end results, and only for the awaited sid; partial type-4
            // results are dropped.
            if (recognizeType == 4) {
                if (nlp.isEnd()) {
                    Log.d("----CmAsrWrapper----", "TYPE_ASR before getTTsInfo");
                    nlp.setTtsParam(getTtsInfo(false));

                    if (TextUtils.equals(currentSid, nlp.getSid())) {
                        if (session != null) {
                            session.stop();
                        }
                        currentSid = "";
                        CLog.d("----CmAsrWrapper----", "onBundleArrive onSpeechResult:3 ");
                        SpeedLog.recordTts("result", "back2app");
                        reportLatency(0);
                        listener.onSpeechResult(nlp);
                    }
                }
                return;
            }

            // Any other type sends every parsed result as a running result without checking the
            // sid.
            CLog.d("----CmAsrWrapper----", "onBundleArrive onSpeechResult:4 ");
            listener.onSpeechRuningResult(nlp);
        } else {
            Log.d("----CmAsrWrapper----", "understanding is null");
        }
    }

    /**
     * first_block_time is the time since startTime in milliseconds; for example, startTime 1000
     * and a clock of 1450 record 450.
     */
    public final void reportLatency(int i) {
        SpeedStats.putStat("first_block_time", String.valueOf(System.currentTimeMillis() - this.startTime));
        SpeedStats.reportResult(this.appContext, this.blockTime);
    }

    public void setRegion(String str) {
        // A non-empty test region from base config overrides the argument, so for example passing
        // us while the config holds jp stores jp.
        String testRegion = BaseConfigController.getInstance().getTestRegion(this.appContext);
        if (!TextUtils.isEmpty(testRegion)) {
            Log.d("----CmAsrWrapper----", "current region is from baseConfig : " + testRegion);
            str = testRegion;
        }
        Log.d("----CmAsrWrapper----", "region : " + str);
        this.region = str;
        // The account keeps its own copy of the region, set here before the mode flags change.
        AppAccount.getInstance(this.appContext).setRegion(str);

        if (TextUtils.equals(str, "us")) {
            usMode = true;
            japaneseMode = false;
        } else if (TextUtils.equals(str, "jp")) {
            japaneseMode = true;
            usMode = false;
        }
    }

    public final String loadDeviceId(Context context) {
        return AppAccount.getInstance(context).getDeviceId();
    }

    // Overwrites fixed positions of the sid with characters of the key digest.
    public final String encodeSid(String str) {
        // The sid must be at least 32 characters long and the digest at least 32, or
        // StringIndexOutOfBoundsException is thrown; a 32-character sid gets its last character
        // appended rather than replaced.
        String digest = DigestUtil.digest(AppAccount.getInstance(this.appContext).getKey());
        StringBuilder sb = new StringBuilder(str);
        sb.replace(5, 6, String.valueOf(digest.charAt(0)));
        sb.replace(10, 11, String.valueOf(digest.charAt(1)));
        sb.replace(15, 16, String.valueOf(digest.charAt(15)));
        sb.replace(21, 22, String.valueOf(digest.charAt(16)));
        sb.replace(25, 26, String.valueOf(digest.charAt(28)));
        sb.replace(28, 29, String.valueOf(digest.charAt(29)));
        sb.replace(30, 31, String.valueOf(digest.charAt(30)));
        sb.replace(32, 33, String.valueOf(digest.charAt(31)));
        return sb.toString();
    }

    /**
     * Leaves retryTimes unchanged when there is no context, no config, no retry_times key, or any
     * exception while reading them.
     */
    public final void initRetryTimes() {
        Log.d("----CmAsrWrapper----", "initRetryTimes");
        if (this.appContext != null) {
            try {
                JSONObject config = BaseConfigController.getInstance().getSdkConfig(this.appContext);
                if (config != null) {
                    Integer retryTime = config.getInteger("retry_times");
                    if (retryTime != null) {
                        retryTimes = retryTime;
                        Log.d("----CmAsrWrapper----", "retryTime from base config : " + retryTimes);
                    }
                }
            } catch (Exception e) {
                Log.d("----CmAsrWrapper----", "get retry time error : " + e.getMessage());
            }
        }
    }

    @Override
    public synchronized void onEvent(int i, final Bundle bundle) {
        Log.d("----CmAsrWrapper----", "onEvent:" + i);

        try {
            if (bundle != null) {
                SpeedLog.recordTts("asrwraper recive result current sid is" + currentSid + ";" + bundle.toString(),
                    new Object[0]);
            } else {
                SpeedLog.recordTts("asrwraper recive result current sid is" + currentSid + " recive result ;;;but bundle is null",
                    new Object[0]);
            }

            SpeechResultListener listener = this.listenerRef == null ? null : this.listenerRef.get();
            if (listener == null) {
                CLog.w("----CmAsrWrapper----", "mLis is null !!!");
                return;
            }

            String sid = null;
            if (bundle != null) {
                // Recreated here because setEventBuffer may have stored null.
                if (this.eventBuffer == null) {
                    this.eventBuffer = new ArrayList();
                }
                this.eventBuffer.add(bundle.toString());
            }

            // With lastResultTime 0 the gap is always over 5000 ms, so every event dumps the full
            // buffer until a result time is set.
            if ((System.currentTimeMillis() - lastResultTime) > 5000) {
                if (this.eventBuffer != null) {
                    for (int j = 0; j < this.eventBuffer.size(); j++) {
                        CLog.u("exception", String.valueOf(this.eventBuffer.get(j)));
                    }
                }
            }

            switch (i) {
                case 10005:
                    break;
                case 10012:
                    CLog.w("----CmAsrWrapper----", "Er.EVENT_SPEECH_VOLUME");
                    return;
                case 10010:
                    // A null bundle still starts the speech callback, with index 0, an empty sid
                    // and frame 0.
                    int i2 = 0;
                    String string = "";
                    int i3 = 0;
                    if (bundle != null) {
                        i2 = bundle.getInt("index");
                        string = bundle.getString("sid");
                        i3 = bundle.getInt("frame");
                    }
                    CLog.w("----CmAsrWrapper----", "Er.EVENT_SPEECH_BEGIN:" + i2);
                    listener.onStartSpeech(i2, string, i3);
                    return;

                case 10011:
                    int i4 = 0;
                    int i5 = 0;
                    if (bundle != null) {
                        i4 = bundle.getInt("index");
                        i5 = bundle.getInt("frame");
                    }
                    CLog.w("----CmAsrWrapper----", "Er.EVENT_SPEECH_END:" + i4);
                    listener.onEndSpeech(i4, i5);
                    return;

                case 10020:
                    CLog.w("----CmAsrWrapper----", "Er.EVENT_SPEECH_TIMEOUT");
                    listener.onSpeechError(170, "", null);
                    return;

                case 10017:
                    CLog.w("----CmAsrWrapper----", "Er.EVENT_SPEECH_EXIT");
                    return;

                case 10015:
                    CLog.w("----CmAsrWrapper----", "Er.EVENT_SPEECH_PARTIAL");
                    handleResultBundle(bundle);
                    return;

                case 10014:
                    CLog.w("----CmAsrWrapper----", "Er.EVENT_SPEECH_RESULTS");
                    handleResultBundle(bundle);
                    return;

                case 10009:
                    CLog.w("----CmAsrWrapper----", "Er.EVENT_SPEECH_READY");
                    listener.onAsrReady();
                    return;

                case 10023:
                    CLog.w("----CmAsrWrapper----", "Er.EVENT_RESULT_LONG_OTHER");
                    // Ignored unless a final timeout is pending; in that case it breaks out so
                    // finalTimeout is cleared below.
                    if (!this.finalTimeout) {
                        return;
                    }
                    break;

                case 10022:
                    CLog.w("----CmAsrWrapper----", "Er.EVENT_RESULT_FINAL_TIMEOUT");
                    if (bundle != null) {
                        sid = bundle.getString("asr_sid");
                    }
                    // The asr_sid is null when the bundle is null, and the flag is set after the
                    // callback.
                    listener.onSpeechError(100, sid, "");
                    this.finalTimeout = true;
                    return;

                case 10002:
                    CLog.w("----CmAsrWrapper----", "Er.EVENT_ERROR_TYPE:" + currentSid);
                    SpeedLog.recordTts("asr wraper some thing error:" + (bundle == null ? "bundle is null" : bundle.toString()),
                        new Object[0]);
                    CLog.d("----CmAsrWrapper----", "timerUtil.stop");

                    // Errors arriving while no session is awaited are dropped, so only the first
                    // error for a session is reported.
                    if (TextUtils.isEmpty(currentSid)) {
                        return;
                    }
                    if (bundle != null) {
                        String sid2 = bundle.getString("asr_sid");
                        int i6 = bundle.getInt("asr_error_id");
                        Log.d("----CmAsrWrapper----", "asr_error_id :" + i6);
                        if (this.eventBuffer != null) {
                            for (int j = 0; j < this.eventBuffer.size(); j++) {
                                CLog.u("exception", String.valueOf(this.eventBuffer.get(j)));
                            }
                        } else {
                            CLog.u("exception", "sid:" + sid2 + ";error_no:" + i6);
                        }

                        // ---- errors reported as not clear ----
                        if (("" + i6).startsWith("-202")
                            || i6 == 20000 || i6 == 20001 || i6 == 20002
                            || i6 == 20003 || i6 == 20004 || i6 == 20005 || i6 == 20006
                            || i6 == 21001 || i6 == 21002 || i6 == 21003 || i6 == 21004
                            || i6 == 21005 || i6 == 21006 || i6 == 21007
                            || i6 == 22001 || i6 == 22002 || i6 == 22003 || i6 == 22004
                            || i6 == 22005 || i6 == 22006 || i6 == 22007 || i6 == 22008
                            || i6 == 23001 || i6 == 23002 || i6 == 23003 || i6 == 23004
                            || i6 == 23005 || i6 == 23006 || i6 == 23007 || i6 == 23008
                            || i6 == 23009 || i6 == 23011 || i6 == 23012 || i6 == 23010
                            || i6 == 40005 || i6 == -202008) {
                            // Reached for the listed codes and for any code whose text starts with
                            // -202, such as the -202008 that onReceiveData injects; a sid other
                            // than the awaited one is ignored.
                            if (!TextUtils.equals(currentSid, sid2)) {
                                return;
                            }
                            currentSid = "";
                            reportLatency(i6);
                            if (session != null) {
                                session.stop();
                            }
                            Log.d("----CmAsrWrapper----", "OrionSDK.ERROR_NO_NOTCLEAR:sid:null");
                            SpeedLog.recordTts("result", "back2app");
                            // Listener error 2 carries the asr_error message from the sdk section
                            // of base config.
                            listener.onSpeechError(2, sid2,
                                BaseConfigController.getInstance().loadBaseConfig(this.appContext)
                                    .getResult().getJSONObject("sdk").getString("asr_error"));
                            return;
                        }

                        // ---- connection failure: retry while retries remain ----
                        if (i6 == 1003 && !TextUtils.isEmpty(currentSid)) {
                            // Code 1003 is retried only while retries remain, the sid is still
                            // awaited and params were set. currentSid is kept, so results of the
                            // retried session still match. For example, with retryTimes 2 two
                            // failures are retried and the third is reported.
                            if (retryTimes > 0 && !TextUtils.isEmpty(currentSid) && this.params != null) {
                                if (session != null) {
                                    session.stop();
                                }
                                retryTimes--;
                                // session may have been cleared through setSession, so it is
                                // rebuilt from the stored context before starting again.
                                if (session == null) {
                                    session = new ServiceStarter(this.appContext);
                                }
                                // The session restarts under the failed sid, then a new engine is
                                // built and audio sending is queued again on threadPool.
                                session.start(bundle.getString("asr_sid"), this.offline, this);
                                CLog.d("----CmAsrWrapper----", "retryTime " + retryTimes);
                                this.engine = new SpeechController(this.appContext, this.offline, this);
                                this.threadPool.execute(new AudioSenderTask(this));
                            } else if (TextUtils.equals(currentSid, bundle.getString("asr_sid"))) {
                                Log.d("----CmAsrWrapper----", "OrionSDK.ERROR_NO_CONNECT_FAILED:sid:null");
                                currentSid = "";
                                if (session != null) {
                                    session.stop();
                                }
                                reportLatency(0);
                                SpeedLog.recordTts("result", "back2app");
                                listener.onSpeechError(1, bundle.getString("asr_sid"),
                                    BaseConfigController.getInstance().loadBaseConfig(this.appContext)
                                        .getResult().getJSONObject("sdk").getString("http_error"));
                            }
                            return;
                        }

                        // ---- other errors ----
                        if (!TextUtils.equals(currentSid, bundle.getString("asr_sid"))) {
                            // Any other code: report error 3 with the mt_error message, but only
                            // for the awaited sid.
                            return;
                        }
                        Log.d("----CmAsrWrapper----", "OrionSDK.ERROR_NO_SERVERERR:sid:null");
                        currentSid = "";
                        if (session != null) {
                            session.stop();
                        }
                        reportLatency(0);
                        SpeedLog.recordTts("result", "back2app");
                        listener.onSpeechError(3, bundle.getString("asr_sid"),
                            BaseConfigController.getInstance().loadBaseConfig(this.appContext)
                                .getResult().getJSONObject("sdk").getString("mt_error"));
                        return;
                    } else {
                        // A null bundle has no sid to compare, so the awaited session is ended at
                        // once and error 1 is reported with an empty sid.
                        Log.d("----CmAsrWrapper----", "exception:sid:null");
                        CLog.u("exception", "sid:null");
                        currentSid = "";
                        reportLatency(0);
                        if (session != null) {
                            session.stop();
                        }
                        SpeedLog.recordTts("result", "back2app");
                        listener.onSpeechError(1, "",
                            BaseConfigController.getInstance().getSdkConfig(this.appContext)
                                .getString("http_error"));
                        return;
                    }

                case 10019:
                    CLog.w("----CmAsrWrapper----", "Er.EVENT_NETWORK_DISCONNECT");
                    // Unlike 10026, this reports even when no session is awaited and leaves
                    // currentSid untouched.
                    listener.onSpeechError(160, null, null);
                    return;

                case 10027:
                    listener.onSpeechError(10027, "", "EVENT_NOT_ACTIVATED");
                    return;

                case 10028:
                    listener.onSpeechError(10028, "", "EVENT_NOT_DOWNLOADED");
                    return;

                case 10026:
                    CLog.w("----CmAsrWrapper----", "Er.EVENT_NETWORK_DISCONNECT");
                    // Reported once per session: clearing currentSid makes later 10026 events
                    // return early.
                    if (TextUtils.isEmpty(currentSid)) {
                        return;
                    }
                    currentSid = "";
                    listener.onSpeechError(10026, "", "EVENT_NETWORK_DISCONNECT");
                    return;

                default:
                    return;
            }
            // Reached only from 10005 and from 10023 while finalTimeout is set.
            CLog.w("----CmAsrWrapper----", "Er.EVENT_WAKEUP_RESULT");
            this.finalTimeout = false;
        } catch (Exception e) {
            CLog.u("exception", e.getMessage());
        }
    }

    /**
     * appContext should be set by init2 before this call, because an engine made here keeps
     * whatever context is stored now.
     */
    public void setResultListener(SpeechResultListener speechResultListener) {
        Log.d("----CmAsrWrapper----", "setSpeechResultLis--" + speechResultListener);
        this.listenerRef = new WeakReference<>(speechResultListener);
        if (this.engine == null) {
            this.engine = new SpeechController(this.appContext, this.offline, this);
        }
    }

    public synchronized void onReceiveData(int i, int i2, int i3, byte[] body) {
        // Index 0 marks the first data of a stream and a negative index the last.
        if (i3 == 0) {
            SpeedLog.recordTts("onReceiveWSSdata", "first_data");
        } else if (i3 < 0) {
            SpeedLog.recordTts("onReceiveWSSdata", "last_data");
        }
        try {
            // Offline mode needs a pair of zh with en, jp or ko, in either order; any other pair
            // raises 10026 and the data is not queued. For example a=zh-cn with b=en-us and a=en
            // with b=zh both map to zh-en, while a=fr with b=en fails.
            if (this.offline) {
                CLog.d("----CmAsrWrapper----", "isoffline:" + this.offlineLangJson);
                if (TextUtils.isEmpty(this.offlineLangJson)) {
                    onEvent(10026, null);
                    return;
                }

                JSONObject jSONObject = JSON.parseObject(this.offlineLangJson);
                String langA = jSONObject.getString("a");
                String langB = jSONObject.getString("b");

                if (langA.contains("zh")) {
                    if (langB.contains("en")) {
                        // The language state is only logged; a missing download or activation does
                        // not stop the data from being queued.
                        logLanguageState(CmDownloadManager.getManager(this.appContext).getLanguage("zh-en"));
                    } else if (langB.contains("jp")) {
                        logLanguageState(CmDownloadManager.getManager(this.appContext).getLanguage("zh-jp"));
                    } else {
                        if (!langB.contains("ko")) {
                            onEvent(10026, null);
                            return;
                        }
                        logLanguageState(CmDownloadManager.getManager(this.appContext).getLanguage("zh-ko"));
                    }
                } else {
                    if (!langB.contains("zh")) {
                        onEvent(10026, null);
                        return;
                    }
                    if (langA.contains("en")) {
                        logLanguageState(CmDownloadManager.getManager(this.appContext).getLanguage("zh-en"));
                    } else if (langA.contains("jp")) {
                        logLanguageState(CmDownloadManager.getManager(this.appContext).getLanguage("zh-jp"));
                    } else {
                        if (!langA.contains("ko")) {
                            onEvent(10026, null);
                            return;
                        }
                        logLanguageState(CmDownloadManager.getManager(this.appContext).getLanguage("zh-ko"));
                    }
                }
            }
            // Queued on the single worker thread so data frames are handled in the order they
            // arrive.
            this.workerExecutor.execute(new SessionTask(this, i, i2, i3, body));

        } catch (Exception e2) {
            CLog.u("exception", e2.getMessage());
            // An exception ends the awaited session as error -202008, which onEvent reports
            // through its not-clear branch; nothing is raised when no session is awaited.
            if (!TextUtils.isEmpty(currentSid)) {
                Bundle bundle = new Bundle();
                bundle.putInt("asr_error_id", -202008);
                bundle.putString("asr_sid", currentSid);
                onEvent(10002, bundle);
                SpeedLog.recordTts("sdk recive exception", "sid::" + currentSid + ";;index;" + i3);
            }
        }
    }

    public void onStatus(String str) {
    }

    /**
     * Only logs whether the offline language is downloaded and activated.
     */
    public final void logLanguageState(IOfflineLanguage iOfflineLanguage) {
        Log.d("----CmAsrWrapper----", "language state:downloaded:" + iOfflineLanguage.isDownloaded()
            + ";activated:" + iOfflineLanguage.isActivated());
    }

    public void fetchTtsUrl(Context context, final OrionSDK.TTSIPListener tTSIPListener) {
        // Reads the stored ovsTTSUrl from the sdk_baseconfig prefs, defaulting to an empty string,
        // and passes it to the fetcher; the result reaches the caller through TtsCallbackAdapter.
        String baseConfig = (String) PrefsHelper.get(context, "sdk_baseconfig", "ovsTTSUrl", "");
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("ovsTTSUrl", baseConfig);
        TtsConfigFetcher.getInstance().fetch(hashMap, new TtsCallbackAdapter(this, tTSIPListener));
    }

    /**
     * Stores both languages and builds the offline pair, header and range JSON that session code
     * reads. For example, zh-CN and en-US with z false give sourceCode zh, targetCode en, offline
     * pair {"a":"zh-cn","b":"en-us"}, header {"zh-cn":"zh","target":"en"} and range [id of zh, id
     * of en] with from 0 and to 0. A null str or str2 throws NullPointerException.
     */
    public void setLanguages(String str, TTSEntity tTSEntity, String str2, TTSEntity tTSEntity2, boolean z) {
        CLog.d("----CmAsrWrapper----", "language1:" + str + " ;ttsEntity1: "
            + (tTSEntity == null ? "null" : tTSEntity.toString())
            + ";ttsEntity2:" + (tTSEntity2 == null ? "null" : tTSEntity2.toString())
            + " ;language2: " + str2 + " ;" + z);
        this.ttsEntity1 = tTSEntity;
        this.ttsEntity2 = tTSEntity2;
        this.bilingual = z;
        this.language1 = str;
        this.language2 = str2;

        if (z) {
            this.languageId = 0;
        } else {
            this.languageId = LanguageIdMap.getInstance().getId(str.split("-")[0]);
        }
        CLog.d("----CmAsrWrapper----", this.languageId + " : " + this.languageId + " ;" + this.languageId);

        String lowerCase = str.toLowerCase();
        String lowerCase2 = str2.toLowerCase();
        this.sourceCode = lowerCase.split("-")[0];
        this.targetCode = lowerCase2.split("-")[0];

        JSONObject jSONObject = new JSONObject();
        jSONObject.put("a", lowerCase);
        jSONObject.put("b", lowerCase2);
        this.offlineLangJson = JSON.toJSONString(jSONObject);

        JSONObject jSONObject2 = new JSONObject();
        jSONObject2.put(str.toLowerCase(), lowerCase.split("-")[0]);
        // Bilingual headers key the second language by its own lowercased name; otherwise its code
        // goes under target.
        if (z) {
            jSONObject2.put(str2.toLowerCase(), lowerCase2.split("-")[0]);
        } else {
            jSONObject2.put("target", lowerCase2.split("-")[0]);
        }
        this.headerJson = JSON.toJSONString(jSONObject2);

        int id = LanguageIdMap.getInstance().getId(this.sourceCode);
        int id2 = LanguageIdMap.getInstance().getId(this.targetCode);

        JSONArray jSONArray = new JSONArray();
        jSONArray.add(Integer.valueOf(id));
        jSONArray.add(Integer.valueOf(id2));

        JSONObject jSONObject3 = new JSONObject();
        jSONObject3.put("range", jSONArray);
        jSONObject3.put("from", 0);
        jSONObject3.put("to", 0);
        this.langRangeJson = jSONObject3.toString();
    }

    /**
     * The sn is stored before the fetch, so the fetch sees it in the account.
     */
    public void setAppInfo(Context context, AppInfo appInfo, OrionSDK.SnInfoCallBack snInfoCallBack) {
        CLog.d("----CmAsrWrapper----", "set，appInfo:" + appInfo.toString());
        AppAccount.getInstance(context).setSn(appInfo.getSn());
        SnManager.getInstance().fetchAppInfo(context, appInfo, "v3.3.28", snInfoCallBack);
    }

    /**
     * Empty key or id arguments are skipped, so values stored earlier stay in place.
     */
    public void initSdkConfig(Context context, String str, String str2, String str3, String str4, OrionSDK.LangsCallBack langsCallBack) {
        if (!TextUtils.isEmpty(str)) {
            AppAccount.getInstance(context).setAppKey(str);
        }
        if (!TextUtils.isEmpty(str2)) {
            AppAccount.getInstance(context).setAppId(str2);
        }
        SnManager.getInstance().loadLangJson(context, str3, "v3.3.28", str4, langsCallBack);
        IpLocator.queryLocation(context, str3, str4);
    }

    /**
     * Maps listener error kinds 1, 2, 3 and 4 to 400, 307, 402 and 0; any other value gives 4000.
     */
    public String mapErrorCode(int i) {
        switch (i) {
            case 1:
                return "400";
            case 2:
                return "307";
            case 3:
                return "402";
            case 4:
                return "0";
            default:
                return "4000";
        }
    }

    // ──── Static accessors used by SessionTask and AudioSenderTask ────

    public static Context getAppContext(AsrWrapper w) { return w.appContext; }
    public static String getAppKey(AsrWrapper w) { return w.appKey; }
    public static String getCurrentSid() { return AsrWrapper.currentSid; }
    public static BlockingDeque<DataInfo> getDataQueue() { return AsrWrapper.dataQueue; }
    public static String getDecodeParam() { return AsrWrapper.decodeParam; }
    public static SpeechController getEngine(AsrWrapper w) { return w.engine; }
    public static List getEventBuffer(AsrWrapper w) { return w.eventBuffer; }
    public static String getHeaderJson(AsrWrapper w) { return w.headerJson; }
    public static String getLangRangeJson(AsrWrapper w) { return w.langRangeJson; }
    public static String getLanguage1(AsrWrapper w) { return w.language1; }
    public static String getLanguage2(AsrWrapper w) { return w.language2; }
    public static int getLanguageId(AsrWrapper w) { return w.languageId; }
    public static WeakReference<SpeechResultListener> getListenerRef(AsrWrapper w) { return w.listenerRef; }
    public static String getOfflineLangJson(AsrWrapper w) { return w.offlineLangJson; }
    public static Params getParams(AsrWrapper w) { return w.params; }
    public static String getRegion(AsrWrapper w) { return w.region; }
    public static int getRetryTimes() { return AsrWrapper.retryTimes; }
    public static int getServerType(AsrWrapper w) { return w.serverType; }
    public static String getServerUrl(AsrWrapper w) { return w.serverUrl; }
    public static ServiceStarter getSession() { return AsrWrapper.session; }
    public static String getSourceLang(AsrWrapper w) { return w.sourceLang; }
    public static TTSEntity getTtsEntity1(AsrWrapper w) { return w.ttsEntity1; }
    public static TTSEntity getTtsEntity2(AsrWrapper w) { return w.ttsEntity2; }
    public static boolean isBilingual(AsrWrapper w) { return w.bilingual; }
    public static boolean isOffline(AsrWrapper w) { return w.offline; }
    public static void setAppKey(AsrWrapper w, String v) { w.appKey = v; }
    public static void setBlockTime(AsrWrapper w, long v) { w.blockTime = v; }
    /**
     * Setting a non-empty sid here arms the sid checks in handleResultBundle and onEvent; those
     * paths reset it to empty once they report.
     */
    public static void setCurrentSid(String v) { AsrWrapper.currentSid = v; }
    public static void setDataQueue(BlockingDeque<DataInfo> v) { AsrWrapper.dataQueue = v; }
    public static void setEngine(AsrWrapper w, SpeechController v) { w.engine = v; }
    public static void setEventBuffer(AsrWrapper w, List v) { w.eventBuffer = v; }
    public static void setHeaderJson(AsrWrapper w, String v) { w.headerJson = v; }
    /**
     * The time the five-second dump check in onEvent counts from.
     */
    public static void setLastResultTime(long v) { AsrWrapper.lastResultTime = v; }
    public static void setParams(AsrWrapper w, Params v) { w.params = v; }
    /**
     * Chooses the delivery path in handleResultBundle for later results.
     */
    public static void setRecognizeType(int v) { AsrWrapper.recognizeType = v; }
    public static void setServerUrl(AsrWrapper w, String v) { w.serverUrl = v; }
    public static void setSession(ServiceStarter v) { AsrWrapper.session = v; }
    public static void setSourceLang(AsrWrapper w, String v) { w.sourceLang = v; }
    public static void setStartTime(AsrWrapper w, long v) { w.startTime = v; }

    /** Starts the SDK without an init listener; the outcome is only logged. */
    public void init(Context context, String key) {
        // init2 never calls onFailed, and when tokenUrl is empty or callbackSent is set, not even
        // the success line is logged.
        init2(context, key, new OrionSDK.Initlintener() {
            @Override
            public void onFailed(String code) {
                CLog.w("----CmAsrWrapper----", "init failed: " + code);
            }

            @Override
            public void onSuccess(int code, String result) {
                CLog.d("----CmAsrWrapper----", "init done: " + code);
            }
        });
    }

    /**
     * Has the same length requirements as encodeSid: a sid of at least 32 characters and a digest
     * of at least 32.
     */
    public static String encodeSidFor(AsrWrapper w, String sid) { return w.encodeSid(sid); }
    public static String readDeviceId(AsrWrapper w, Context context) { return w.loadDeviceId(context); }
}
