/*
 * Single entry point for speech work: it forwards calls to three shared managers and to one
 * locally owned recognition engine. OvsManager handles cloud setup, the unauthorized listener and
 * language/TTS selection. OfflineLanguageManager handles offline models, downloads and the offline
 * flag. AuthManager receives the log directory. The recognition engine, asrEngine, must be created
 * with createAsrEngine() before its listeners, parameters and audio writes have any effect.
 * configureLanguages is the only method with its own logic: it turns a TTS JSON config into
 * per-language voice settings before passing them on.
 */
package app.voice.facade;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dordeza.lib_base_command.bean.TTSInfo;
import com.dordeza.model_base.bean.LanguageConfigBean;

import app.base.fragment.BaseFragment;
import app.logging.Logger2;
import app.speech.ovs.OfflineLanguageManager;
import app.speech.ovs.OvsManager;
import app.speech.ovs.OvsSpeechManager;
import sdk.auth.AuthManager;
import app.tts.engine.ResultCallback;
import app.tts.engine.SynthesisListener;
import app.tts.engine.TaskListener;
import app.tts.engine.UnauthorizedListener;
import app.tts.player.FileListListener;
import app.tts.player.PlayerListener;

import java.util.List;

/**
 * 语音识别 统一管理器
 */
public class SpeechManager {
    /**
     * Lazily created by getInstance(); it is public, so code can also read or replace it directly.
     */
    public static SpeechManager instance;
    /**
     * Used only by configureLanguages to parse the TTS JSON.
     */
    public final Gson gson = new Gson();
    /**
     * Stays null until createAsrEngine() is called, and every recognition method below returns silently
     * while it is null.
     */
    public OvsSpeechManager asrEngine;

    /**
     * 获取实例
     */
    public static SpeechManager getInstance() {
        // The first check skips the lock once the instance exists. The second check stops two
        // threads that both passed the first check from each creating an instance.
        if (instance == null) {
            synchronized (SpeechManager.class) {
                if (instance == null) {
                    instance = new SpeechManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置目录
     */
    public void setLocale(String path, Context activity) {
        // Despite the method name, this only passes the path and context to AuthManager as its log
        // directory.
        AuthManager.getInstance().setLogDir(path, activity);
    }

    /**
     * 初始化在线版语音引擎
     */
    public void initCloud(Context context, String token, ResultCallback listener) {
        // The token and callback go straight to OvsManager. Any result of the initialization
        // reaches the caller only through the listener.
        OvsManager.getInstance().init(context, token, listener);
    }

    /**
     * 设置使用非离线的情况下
     */
    public void forceOnlineMode() {
        // Same effect as updateOfflineByNetwork when the network is up, but it ignores the real
        // network state.
        Logger2.logError("设置离线功能 学习模式下 %s", "强制使用非离线");
        setOfflineMode(false);
    }

    /**
     * 开启语音识别
     */
    public void startRecognition() {
        // Does nothing before createAsrEngine(), and the same holds for every asrEngine call in this class.
        if (null == asrEngine) {
            return;
        }
        asrEngine.startWords();
    }

    /**
     * 停止识别
     */
    public void stopAsr() {
        if (null == asrEngine) {
            return;
        }
        // Ends recognition on the current engine, whichever start method began it.
        asrEngine.stopRecognition();
    }

    /**
     * 释放离线语言管理
     */
    public void releaseOffline() {
        // Releases the shared offline manager. Other code holding OfflineLanguageManager is
        // affected too.
        OfflineLanguageManager.getInstance().release();
    }

    /**
     * 设置起翻译的listener
     */
    public void setListener(UnauthorizedListener unauthorizedListener) {
        // Registers the unauthorized listener on the shared OvsManager, not on asrEngine, so it
        // works before createAsrEngine().
        OvsManager.getInstance().setListener(unauthorizedListener);
    }

    /**
     * 学习模式下 设置结果返回
     */
    public void setOnAsrOvsListener(SynthesisListener asrOvsListener) {
        if (null == asrEngine) {
            return;
        }
        asrEngine.setOnAsrOvsListener(asrOvsListener);
    }

    /**
     * 设置翻译的数据结果
     */
    public void setOnAsrStudyListener(TaskListener onAsrStudyListener) {
        if (null == asrEngine) {
            return;
        }
        asrEngine.setOnAsrStudyListener(onAsrStudyListener);
    }

    /**
     * 当前离线语言下载
     */
    public void setOnOfflineDownLoadListener(PlayerListener onOfflineDownLoadListener) {
        // Goes to the shared offline manager, so it does not depend on asrEngine.
        OfflineLanguageManager.getInstance().setOnOfflineDownLoadListener(onOfflineDownLoadListener);
    }

    /**
     * 设置语音识别 语言及设置语言TTS
     */
    public void configureLanguages(String fromLanguage, String destLanguage, boolean enableOffline, String jsonTTS) {
        // Looks for a TTS entry for each language and uses both voices only when both are found.
        // Otherwise it falls back to setLanguages without voices. Example: from "en", dest "zh",
        // entries en/type "ms" and zh/type "x": en gets microsoft with the mp3 format string, zh
        // gets google/mp3, and setLanguagesWithTts is called.
        Logger2.logError("准备设置language json is null or empty %s", TextUtils.isEmpty(jsonTTS));
        if (!TextUtils.isEmpty(jsonTTS)) {
            try {
                LanguageConfigBean languageConfigBean = gson.fromJson(jsonTTS,LanguageConfigBean.class);
                List<LanguageConfigBean.TTSBeanX> ttsList = languageConfigBean.getTts();
                TTSInfo ttsInfoFrom = null;
                TTSInfo ttsInfoDes = null;
                // A later entry with the same language replaces an earlier match. If fromLanguage
                // equals destLanguage, only the first branch ever matches, so ttsInfoDes stays
                // null and the call falls back.
                for (int i = 0; i < ttsList.size(); i++) {
                    LanguageConfigBean.TTSBeanX tts = ttsList.get(i);
                    String language = tts.getLanguage();
                    if (fromLanguage.equals(language)) {
                        ttsInfoFrom = new TTSInfo();
                        ttsInfoFrom.setName(tts.getName());
                        ttsInfoFrom.setGender(tts.getGender());
                        String type = tts.getType();
                        // Only the exact type "ms" picks the Microsoft platform. Any other
                        // non-null type, such as "google" or "", gets Google with plain "mp3".
                        if (type.equals("ms")) {
                            ttsInfoFrom.setPlatform("microsoft");
                            ttsInfoFrom.setFormat("audio-16khz-32kbitrate-mono-mp3");
                        } else {
                            ttsInfoFrom.setPlatform("google");
                            ttsInfoFrom.setFormat("mp3");
                        }

                    } else if (destLanguage.equals(language)) {
                        ttsInfoDes = new TTSInfo();
                        ttsInfoDes.setName(tts.getName());
                        ttsInfoDes.setGender(tts.getGender());
                        String type = tts.getType();
                        if (type.equals("ms")) {
                            ttsInfoDes.setPlatform("microsoft");
                            ttsInfoDes.setFormat("audio-16khz-32kbitrate-mono-mp3");
                        } else {
                            ttsInfoDes.setPlatform("google");
                            ttsInfoDes.setFormat("mp3");
                        }
                    }
                }
                Logger2.logError("from language %s toInfo %s",
                        ttsInfoFrom != null ? ttsInfoFrom.toString() : " is null",
                        ttsInfoDes != null ? ttsInfoDes.toString() : " is null ");
                if (ttsInfoFrom != null && ttsInfoDes != null) {
                    OvsManager.getInstance().setLanguagesWithTts(fromLanguage, ttsInfoFrom, destLanguage, ttsInfoDes, enableOffline);
                } else {
                    OvsManager.getInstance().setLanguages(fromLanguage, destLanguage, enableOffline);
                }
            } catch (Throwable t) {
                Logger2.logError("json 解析失败 %s",t.getMessage());
                OvsManager.getInstance().setLanguages(fromLanguage, destLanguage, enableOffline);
            }
        } else {
            OvsManager.getInstance().setLanguages(fromLanguage, destLanguage, enableOffline);
        }
    }

    /**
     * 写入学习模式下的数据
     */
    public void writeOvsAudio(boolean isLastFrame, byte[] audioData, int audioLength) {
        if (null == asrEngine) {
            return;
        }
        // Audio written through this method goes to sendStudyData, and writeStudyAudio goes to
        // sendTranslateData, so pick the method by the engine call it reaches.
        asrEngine.sendStudyData(isLastFrame, audioData, audioLength);
    }

    /**
     * 非学习模式 发送数据
     */
    public void writeStudyAudio(boolean isLastFrame, byte[] audioData, int audioLength) {
        if (null == asrEngine) {
            return;
        }
        // Pairs with setAsrParam, which calls startTranslate on the same engine.
        asrEngine.sendTranslateData(isLastFrame, audioData, audioLength);
    }


    /**
     * 设置离线语音的设置
     */
    public void initOffline(Context activity, String cachePath) {
        // Tells the shared offline manager where to keep models. isOfflineAvailable and
        // resolveOfflineVoice query that same manager.
        OfflineLanguageManager.getInstance().setOfflineModelPath(activity, cachePath);
    }

    /**
     * 检测当前语言是否是离线
     */
    public boolean isOfflineAvailable(String fromLanguage, String destLanguage) {
        // Looks up the language pair in the shared manager's offline list.
        return OfflineLanguageManager.getInstance().isInOfflineList(fromLanguage, destLanguage);
    }

    /**
     * 语音识别设置
     */
    public void createAsrEngine() {
        // Each call replaces the engine with a new object. Listeners set earlier through this
        // class were attached to the old object, so set them again after this call.
        asrEngine = new OvsSpeechManager();
    }


    /**
     * 更新网络状态
     */
    public void updateOfflineByNetwork(BaseFragment baseFragment) {
        // Offline mode is the inverse of network availability: no network turns offline mode on,
        // and a working network turns it off.
        if (baseFragment.isNetworkAvailable()) {
            Logger2.logError("设置离线功能 %s", "网络可用");
            setOfflineMode(false);
        } else {
            Logger2.logError("设置离线功能 %s", "网络不可用");
            setOfflineMode(true);
        }
    }

    /**
     * 设置翻译的数据
     */
    public void setAsrParam(String fromLanguage, long destLanguage) {
        if (null == asrEngine) {
            return;
        }
        // The destination language here is a long, unlike the String codes used by
        // configureLanguages.
        asrEngine.startTranslate(fromLanguage, destLanguage);
    }

    /**
     * 设置学习模式参数
     */
    public void setAsrOption(int translateLanguage, String token) {
        if (null == asrEngine) {
            return;
        }
        // Starts study mode on the engine. writeOvsAudio then delivers audio through
        // sendStudyData.
        asrEngine.startStudy(translateLanguage, token);
    }

    /**
     * 写入音频数据
     */
    public void writeAudio(boolean isLastFrame, byte[] audioData, int audioLength) {
        if (null == asrEngine) {
            return;
        }
        // Audio for the session started by startRecognition (startWords), sent through
        // sendWordsData.
        asrEngine.sendWordsData(isLastFrame, audioData, audioLength);
    }

    /**
     * 设置离线的模式
     */
    public final void setOfflineMode(boolean useOffline) {
        // Both forceOnlineMode and updateOfflineByNetwork go through here. It is final, so
        // subclasses cannot change this path.
        OfflineLanguageManager.getInstance().setServerOffline(useOffline);
    }

    /**
     * 初始化离线tts
     */
    public void initOfflineWithListener(Context activity, FileListListener fileListListener) {
        // Loads the offline language list. The result arrives through fileListListener, not as a
        // return value.
        OfflineLanguageManager.getInstance().loadLanguageList(activity, fileListListener);
    }

    /**
     * 加载离线语音包
     */
    public void loadOfflineLanguage(Context activity, String language) {
        // Starts a download in the shared manager. Progress and results go to the listener set
        // with setOnOfflineDownLoadListener.
        OfflineLanguageManager.getInstance().startDownload(activity, language);
    }

    /**
     * 获取离线语言
     */
    public String resolveOfflineVoice(String fromLanguage, String destLanguage) {
        // Returns whatever code the offline manager maps the language pair to.
        return OfflineLanguageManager.getInstance().getOfflineLanguageCode(fromLanguage, destLanguage);
    }
}
