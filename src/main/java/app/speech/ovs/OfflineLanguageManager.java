/*
 * Holds offline language-pack state behind getInstance: the SDK language objects keyed by name,
 * the download listener, the last language the SDK reported on, and a server-offline flag.
 * loadLanguageList has to run first, because it registers the SDK callback and fills languageMap,
 * which startDownload depends on. SDK events come back through OfflineLanguageCallback, which uses
 * the static accessors here to update currentLanguage and to post listener calls to the
 * main-looper handler.
 */
package app.speech.ovs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.tts.player.FileListListener;
import app.tts.player.PlayerListener;
import app.common.log.DebugLog;

import com.cm.speech.localservice.offline.sdk.resouse.IOfflineLanguage;
import com.cm.speech.sdk.OrionSDK;
import com.dordeza.lib_asr_ovs.R;
import com.dordeza.lib_base_command.bean.FileInfoBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

@SuppressWarnings("ALL")
public class OfflineLanguageManager {
    public static OfflineLanguageManager instance;
    /**
     * Filled by loadLanguageList and keyed by the SDK language name, such as "zh-en"; a later
     * entry with the same name replaces the earlier one.
     */
    public HashMap<String, IOfflineLanguage> languageMap = new HashMap<>();
    public PlayerListener listener;
    /**
     * The last language any SDK callback reported on, null until the first event arrives;
     * stopDownload acts on it.
     */
    public IOfflineLanguage currentLanguage;
    /**
     * Bound to the main looper, so runnables posted by the callback run on the main thread
     * whatever thread the SDK reports from.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Local copy of the flag sent to the SDK; StartRecognitionRunnable reads it when it builds a
     * request.
     */
    public boolean serverOffline;

    // Static accessors used by the SDK callback and its runnables.
    public static IOfflineLanguage setCurrentLanguage(OfflineLanguageManager manager, IOfflineLanguage language) {
        manager.currentLanguage = language;
        return language;
    }

    public static Handler getHandler(OfflineLanguageManager manager) {
        return manager.handler;
    }

    public static PlayerListener getListener(OfflineLanguageManager manager) {
        return manager.listener;
    }

    public static OfflineLanguageManager getInstance() {
        // Creates the instance lazily, and checks for null again inside the class lock so a thread
        // that waited on the lock does not create a second one.
        if (instance == null) {
            synchronized (OfflineLanguageManager.class) {
                if (instance == null) {
                    instance = new OfflineLanguageManager();
                }
            }
        }
        return instance;
    }

    public void setOfflineModelPath(Context context, String path) {
        DebugLog.log("离线  设置sdk setOfflineModelPath %s", path);
        OrionSDK.setOfflineModelPath(context, path);
    }

    /**
     * 检查语言对是否在离线配置清单中
     */
    public boolean isInOfflineList(String from, String to) {
        DebugLog.log("离线 isInOfflineList 检查语言对是否在离线配置清单中 from %s , to %s", from, to);
        // A pair qualifies only when one side is zh-cn and the other is en-us, ko-kr or ja-jp:
        // ("ja-jp","zh-cn") gives true, while ("en-us","ko-kr") and ("zh-cn","zh-cn") give false.
        // Both codes must be non-null.
        if (from.equals("zh-cn")) {
            switch (to) {
                case "en-us":
                case "ko-kr":
                case "ja-jp":
                    return true;
                default:
                    return false;
            }
        } else if (to.equals("zh-cn")) {
            switch (from) {
                case "en-us":
                case "ko-kr":
                case "ja-jp":
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    public void setServerOffline(boolean serverOffline) {
        DebugLog.log("离线 setServerOffline %s", serverOffline);
        this.serverOffline = serverOffline;
        OrionSDK.setServerOffline(serverOffline);
    }

    public boolean isServerOffline() {
        return serverOffline;
    }

    public void loadLanguageList(Context context, FileListListener listener) {
        // Registers a new OfflineLanguageCallback on every call before asking for the list, so SDK
        // events from then on reach this manager.
        registerCallback(context);
        Collection<IOfflineLanguage> languageList = OrionSDK.getOfflineLanguages(context);
        if (languageList == null) {
            DebugLog.log("离线 获取下载信息 list %s", "is null ");
            // A null SDK list is passed on as null, while an empty one yields an empty list, so
            // listeners must handle both.
            listener.onFileList(null);
        } else {
            DebugLog.log("离线 获取下载信息 list %s", languageList.size());
            ArrayList<FileInfoBean> list = new ArrayList<>();
            for (IOfflineLanguage language : languageList) {
                FileInfoBean bean = new FileInfoBean();
                bean.setLanguage(language.getName());
                // Names outside the three known packs get a fixed Chinese label instead of a
                // string resource.
                switch (language.getName()) {
                    case "zh-jp":
                        bean.setFileName(context.getResources().getString(R.string.offline_jp));
                        break;
                    case "zh-en":
                        bean.setFileName(context.getResources().getString(R.string.offline_en));
                        break;
                    case "zh-ko":
                        bean.setFileName(context.getResources().getString(R.string.offline_ko));
                        break;
                    default:
                        bean.setFileName("其他离线语言包");
                        break;
                }
                bean.setDownLoaded(language.isDownloaded());
                bean.setActivated(language.isActivated());
                bean.setProgress(language.getDownloadPercent());
                bean.setLength(language.getResourceSize());
                bean.setVersion(language.getCurrentVersion());
                languageMap.put(language.getName(), language);
                list.add(bean);
                DebugLog.log("离线 获取下载信息 %s", bean.toString());
            }
            listener.onFileList(list);
        }
    }

    public void setOnOfflineDownLoadListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void stopDownload() {
        // currentLanguage is whichever language last produced an SDK event, which need not be the
        // one most recently passed to startDownload.
        if (currentLanguage != null) {
            DebugLog.log("离线 stopDownLoad  %s", currentLanguage.getName());
            currentLanguage.stopDownload();
        } else {
            DebugLog.log("离线 stopDownLoad not start");
        }
    }

    /** Releases the offline packs: the download in progress stops. */
    public void release() {
        stopDownload();
    }

    public final void  registerCallback(Context context){
        DebugLog.log("离线  设置sdk setOfflineLanguageCallback ");
        OrionSDK.setOfflineLanguageCallback(context, new OfflineLanguageCallback(this));
    }

    public void startDownload(Context context, String language) {
        DebugLog.log("离线 downLoad language %s", language);
        // An unknown name, or any name before loadLanguageList has run, finds nothing, so the call
        // does nothing and notifies no listener.
        IOfflineLanguage offlineLanguage = languageMap.get(language);
        if (offlineLanguage != null) {
            DebugLog.log("离线 downLoad language %s 文件是否已经下载好了 %s", language, offlineLanguage.isDownloaded());
            if (offlineLanguage.isDownloaded()) {
                offlineLanguage.startActivate();
            } else {
                // The download request uses a fresh lookup from the SDK by name, not the object
                // cached in languageMap.
                OrionSDK.downLoadOffline(context, OrionSDK.getOfflineLanguage(context, language));
            }
        }
    }

    public String getOfflineLanguageCode(String from, String to) {
        // Direction does not matter: ("en-us","zh-cn") and ("zh-cn","en-us") both give "zh-en",
        // matching the names used in loadLanguageList; unsupported pairs give an empty string.
        if (from.equals("zh-cn")) {
            switch (to) {
                case "en-us":
                    return "zh-en";
                case "ko-kr":
                    return "zh-ko";
                case "ja-jp":
                    return "zh-jp";
                default:
                    return "";
            }
        } else if (to.equals("zh-cn")) {
            switch (from) {
                case "en-us":
                    return "zh-en";
                case "ko-kr":
                    return "zh-ko";
                case "ja-jp":
                    return "zh-jp";
                default:
                    return "";
            }
        } else {
            return "";
        }
    }
}
