/*
 * Manages offline translation resource packs: one shared base pack plus one pack per language pair
 * listed in LANGUAGES. The configuration comes from preferences or a bundled string resource.
 * initialize() runs only once an unzip directory is set, and it builds one MyDownloader per config
 * entry and one MyOfflineLanguage per LANGUAGES row. Downloading a language fetches the base pack
 * first, and the base pack's onDownloadEnd then starts the language pack; each pack first asks the
 * configured endpoint for the real download url before it is queued on the shared
 * EmDownloadService. Activation unzips both packs on a single-thread executor, then calls
 * CmYoudaoOfflineSDK.doActivate unless YoudaoSdkManager reports that everything is activated.
 * Progress, failures and results all go to the one IOfflineLanguageCallBack, and currentLanguage,
 * shared across threads, decides which language base-pack events are reported against.
 */
package com.cm.speech.localservice.offline.sdk.resouse;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cm.speech.R;
import com.cm.speech.ashmem.log.CLog;
import com.cm.speech.localservice.offline.CmYoudaoOffline;
import com.cm.speech.localservice.offline.CmYoudaoOfflineSDK;
import com.cm.speech.localservice.offline.sdk.downloader.EmDownloadService;
import com.cm.speech.localservice.offline.sdk.downloader.EmDownloader;
import com.cm.speech.localservice.offline.sdk.offline.YoudaoSdkManager;
import com.cm.speech.localservice.offline.sdk.util.DownloadUtils;

import app.config.store.LocalServer;
import app.speech.AppAccount;
import speech.translate.lang.LanguageCodes;
import app.speech.PrefsHelper;
import app.speech.TtsConfigFetcher;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CmDownloadManager {
    /***
     * 支持的语言：
     * 英语: en;韩语: ko;日语: jp
     */
    public final static String LANGUAGES[][] = {
            {"zh-en", "en"},
            {"zh-ko", "ko"},
            {"zh-jp", "jp"},
    };
    /**
     * Downloader name of the pack every language needs; setConfig leaves lang null for it, which
     * is what isBase() tests.
     */
    public final static String NAME_BASE = "base";
    public final static String NAME_EN = "en";
    public final static String NAME_KO = "ko";
    public final static String NAME_JP = "jp";
    /**
     * Value stored in AppAccount after a successful activation; activateYouDao clears keys and
     * reactivates only when the stored state differs from it.
     */
    public final String youdaoTAG = "1";
    /**
     * Process-wide instance created lazily by getManager; volatile so the double-checked lock
     * publishes a fully built object.
     */
    public static volatile CmDownloadManager manager = null;
    public final String TAG = "CmDownloadManager";
    /**
     * 初始化状态。
     */
    public boolean initialized = false;
    /**
     * md5 校验文件所在的目录。
     */
    public String md5FilePath;
    /**
     * Application context taken in the constructor, so the singleton does not hold the caller's
     * context.
     */
    public Context context;
    /**
     * 解压的路径：由 setUnzippedDir 设置。
     */
    public String unzipDir;
    /**
     * Shared download queue created by _loadDownloaders or lazily by
     * MyDownloader.getDownloadService; a non-null value also tells _loadDownloaders that
     * downloaders were already built.
     */
    public EmDownloadService downLoadService;
    public IOfflineLanguageCallBack callBack;
    /**
     * Codes passed to onDownloadFailure; the unzip codes below reuse the same numbers and are told
     * apart only by going through onUnZipFailed.
     */
    public final int ERROR_DOWNLOAD_SPACE_IS_SMALL = -1;
    public final int ERROR_DOWNLOAD_NETWORKERROR = -2;
    public final int ERROR_UNZIP_SPACE_IS_SMALL = -1;
    public final int ERROR_UNZIP_OTHER = -2;
    /**
     * The offline_param object of the config: "url" is the lookup endpoint, "headers" are sent
     * with each lookup, and "info" lists the packs with name, version, md5 and size.
     */
    public JSONObject offlineParam;
    /**
     * Single thread, so activations and existence checks run one at a time in submission order and
     * never overlap unzips.
     */
    public ExecutorService executorService = Executors.newSingleThreadExecutor();
    /**
     * Keyed by lowercased downloader name such as base or en, filled by _loadDownloaders.
     */
    public Map<String, MyDownloader> downloaderMap = new ConcurrentHashMap<String, MyDownloader>();
    /**
     * Keyed by the language-pair key from LANGUAGES, such as zh-en.
     */
    public Map<String, IOfflineLanguage> languageMap = new ConcurrentHashMap<String, IOfflineLanguage>();
    /**
     * Language that last started a download or activation; base-pack events and unzip callbacks
     * are reported against it, so whichever language acts last owns it, and it is null before any
     * has started.
     */
    public MyOfflineLanguage currentLanguage = null;

    /**
     * Loads the config eagerly; downloaders and languages wait until initialize() finds an unzip
     * directory.
     */
    public CmDownloadManager(Context context) {
        this.context = context.getApplicationContext();
        _loadBaseconfig();
    }

    private void _initMd5Path() {
        CLog.d(TAG, "_initMd5Path");
        // Keeps a path set earlier; otherwise uses files/offline/md5/ under app storage, and the
        // trailing separator is what lets later code append a version folder directly.
        if (TextUtils.isEmpty(md5FilePath)) {
            md5FilePath = context.getFilesDir() + File.separator + "offline" + File.separator + "md5" + File.separator;
        }
    }

    private void _loadBaseconfig() {
        CLog.d(TAG, "_loadBaseconfig");
        // Parses only once; later calls keep the object already loaded.
        if (offlineParam == null) {
            String ss = (String) PrefsHelper.get(context, "sdk_baseconfig", "version", "");
            String sss = (String) PrefsHelper.get(context, "sdk_baseconfig", "baseconfig", "");
            // The cached config is used only when its stored version equals this exact string and
            // the body is non-empty; otherwise, or when parsing throws or yields no offline_param,
            // the bundled R.string.config_inner is used.
            if (TextUtils.equals("V3.2.11", ss) && !TextUtils.isEmpty(sss)) {
                try {
                    offlineParam = JSON.parseObject(sss).getJSONObject("result").getJSONObject("offline_param");
                    if(offlineParam != null)
                    {
                        return;
                    }
                } catch (Exception e) {
                    //sharedpreference中的jsonobject结构有问题
                    Log.d("CmDownloadManager", "解析sharedpreference中的offlineParam失败:" + sss + "error message:" + e.getMessage());
                }
            }

            offlineParam = JSON.parseObject(context.getString(R.string.config_inner)).getJSONObject("result").getJSONObject("offline_param");
            // Only the bundled config has its url routed through LocalServer.url, which gets the
            // route and the bundled url as arguments.
            offlineParam.put("url", LocalServer.url("/speech/offline/url", offlineParam.getString("url")));
        }
    }

    /**
     * Synchronized and guarded by downLoadService, so downloaders are built once even if
     * initialize runs on several threads; the guard is set before info is read, so an empty info
     * array still counts as loaded.
     */
    private synchronized void _loadDownloaders() {
        if (downLoadService != null) {
            return;
        }
        _loadBaseconfig();
        CLog.d(TAG, "_loadDownloaders");
        // The service is started before any downloader exists, so the first lookup can queue on it
        // at once.
        downLoadService = new EmDownloadService(4);
        downLoadService.start();

        JSONArray array = getOfflineParam().getJSONArray("info");
        if (array == null || array.size() <= 0)
            return;

        String url = getOfflineParam().getString("url");
        File baseDir = new File(context.getFilesDir(), "offlineState");
        File baseFiles = new File(context.getFilesDir(), "offlineFiles");
        baseDir.mkdirs();
        baseFiles.mkdirs();


        String name;
        for (int i = 0; i < array.size(); i++) {
            JSONObject one = array.getJSONObject(i);
            // The name keys the map, the state file, the zip file and the lookup query; e.g. name
            // EN with version v1 gives key en, state file offlineState/en_v1.txt and query
            // ?language=en&version=v1.
            name = one.getString("name").toLowerCase(); // 如果后端返回语言是大写，这里做兜底转成小写
            String version = one.getString("version");
            String state = new File(baseDir, "" + name + "_" + version + ".txt").toString();
            // Each version gets its own state file, so a new config version starts with a fresh
            // download record.
            MyDownloader downloader = new MyDownloader(state, true);
            downloader.setConfig(name, version, one, baseFiles);
            downloader.setBaseUrl(url + "?language=" + name + "&version=" + version);
            downloader.setVerson(version);
            downloader.setMd5(one.getString("md5"));
            // A duplicate name in info replaces the earlier downloader in the map.
            downloaderMap.put(downloader.getName(), downloader);
        }
    }

    private void _loadLanguages() {
        CLog.d(TAG, "_loadLanguages");
        // One language object per LANGUAGES row; it finds its downloader by name on each call
        // instead of holding one.
        for (String[] names : LANGUAGES) {
            MyOfflineLanguage offline = new MyOfflineLanguage(names);
            languageMap.put(names[0], offline);
        }
    }

    /**
     * Null when the config has no entry named base.
     */
    private MyDownloader getBaseDownloader() {
        return downloaderMap.get(NAME_BASE);
    }

    /**
     * Double-checked locking; the context from the first call is the one used, and later contexts
     * are ignored.
     */
    public static CmDownloadManager getManager(Context context) {
        if (manager == null) {
            synchronized (CmDownloadManager.class) {
                if (manager == null) {
                    manager = new CmDownloadManager(context);
                }
            }
        }

        return manager;
    }

    /**
     * Lazy access, so callers need not know whether the constructor already loaded the config.
     */
    private JSONObject getOfflineParam() {
        if (offlineParam == null)
            _loadBaseconfig();
        return offlineParam;
    }

    /**
     * 所有下载器都拿到 url 的结果后，回调初始化结果。
     * 注意可能有多个线程在读，写入。
     */
    private synchronized void inVokeonInited() {
        // Once initialized is true, whether set here or by initialize(), no further onInitialized
        // call is made.
        if (initialized) {
            return;
        }

        boolean allDone = true;
        for (MyDownloader downloader : downloaderMap.values()) {
            // Null means that downloader's lookup has not answered yet, so the result waits until
            // the last lookup reports.
            if (downloader.urlLoaded == null) {
                return;
            }

            // Any false answer makes the result false; e.g. en true and ko false gives
            // onInitialized(false), and initialized stays false so a later answer can report
            // again. Breaking here means downloaders after the false one are not checked for null.
            if (!downloader.urlLoaded) {
                allDone = false;
                break;
            }
        }

        initialized = allDone;
        if (callBack != null)
            callBack.onInitialized(initialized);
    }

    /**
     * A missing key triggers initialize(), which does nothing until setUnzippedDir has run, so
     * null is still returned for unknown names or before that.
     */
    public IOfflineLanguage getLanguage(String name) {
        if (languageMap.get(name) == null) {
            _loadBaseconfig();
            initialize();
        }
        return languageMap.get(name);
    }

    public Collection<IOfflineLanguage> getLanguages() {
        return languageMap.values();
    }

    /**
     * The order matters: downloaders come before languages so language methods find their
     * downloader, then the md5 path that checkExist and doUnzip read. The flag is set directly,
     * without waiting for url lookups.
     */
    public void initialize() {
        CLog.d(TAG, "initialize");
        if (!isReadyForInitialize()) {
            return;
        }
        // 初始化下载器
        _loadDownloaders();
        _loadLanguages();
        _initMd5Path();
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The unzip directory is the only precondition for initialization.
     */
    public boolean isReadyForInitialize() {
        return !TextUtils.isEmpty(unzipDir);
    }

    public void setLanguageCallback(IOfflineLanguageCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Measures free bytes on the filesystem holding the parent of path, creating that parent first
     * because StatFs needs an existing path; the check is strict, so free space must exceed
     * totallength.
     */
    private boolean isSpEnough(String path, long totallength) {
        if (TextUtils.isEmpty(path)) {
            CLog.d(TAG, "path is empty:" + path);
            return false;
        }
        // The path is treated as a file whose parent is measured; for the unzip directory this
        // measures its parent folder.
        File parentFolder = new File(path);
        String path2 = parentFolder.getParentFile().getPath();
        parentFolder.getParentFile().mkdirs();
        Log.d(TAG, "path is:" + path2);
        StatFs statFs = new StatFs(path2);
        long space = statFs.getAvailableBlocksLong();
        long block = statFs.getBlockSizeLong();
        Log.d(TAG, "space available:" + space * block + ";totallength:" + totallength);
        // Available blocks times block size gives bytes; e.g. 50,000 blocks of 4096 bytes is
        // 204,800,000 bytes, which passes for any totallength up to 204,799,999.
        return space * block > totallength;
    }

    /**
     * @return true成功，false失败
     */
    public boolean setUnzippedDir(String unzipdir) {
        Log.d(TAG, "set path:" + unzipdir);
        File temp = new File(unzipdir);
        // Rejects a path that is an existing file; otherwise it records the path, creates it and
        // runs initialize, returning true whatever mkdirs returns.
        if (temp.isFile()) {
            return false;
        }
        unzipDir = unzipdir;
        temp.mkdirs();
        initialize();
        return true;
    }

    /**
     * 开启激活有道。
     *
     */
    public void activateYouDao(Context context) {
        Log.d(TAG, "activateYouDao");
        // Runs only when the stored account state differs from youdaoTAG, meaning no successful
        // activation is recorded; it then clears three stored keys and reactivates one language.
        if (!TextUtils.equals(youdaoTAG, AppAccount.getInstance(context).getYoudaoState())) {
            Log.d(TAG, "youdao clearLicence");
            SharedPreferences.Editor editor = context.getSharedPreferences("OFFLINE_TABLE", Context.MODE_PRIVATE).edit();
            editor.remove("OFFLINE_ID_KEY_2");
            editor.remove("OFFLINE_ID_KEY_5");
            editor.remove("OFFLINE_ID_KEY_7");
            // commit writes synchronously, so the keys are gone before any activation is queued.
            editor.commit();

            //只激活第一个已下载的语言。
            Collection<IOfflineLanguage> langs = CmDownloadManager.getManager(context).getLanguages();
            // start becomes false after the first downloaded language, so at most one activation
            // is queued; which language that is follows languageMap iteration, and
            // ConcurrentHashMap does not tie that to LANGUAGES order.
            boolean start = true;
            for (IOfflineLanguage lang : langs) {
                Log.d(TAG, lang.getName() + ":isdownloaded:" + lang.isDownloaded());
                if (lang.isDownloaded() && start) {
                    // Clears the persisted activated flag first, so isActivated rests on the
                    // in-memory flag for this language.
                    DownloadUtils.setActivated(context, lang.getName() + "act", false);
                    Log.d(TAG, "isactivated:" + lang.isActivated());
                    lang.startActivate();
                    start = false;
                }
            }
        }
    }

    /**
     * A language-pair view that combines the base downloader with its own downloader; its state
     * flags are plain fields written from the caller, the executor and network threads.
     */
    private class MyOfflineLanguage implements IOfflineLanguage {

        /**
         * Set by startDownload and not cleared in this class; getDownloadPercent returns 0 until
         * it is set.
         */
        public boolean downloading = false;
        public boolean downloaded = false;
        public boolean activating = false;
        public boolean activated = false;

        /**
         * {pair key, downloader name}, one row of LANGUAGES.
         */
        public String[] lang;

        public MyOfflineLanguage(String[] lang) {
            this.lang = lang;
        }

        @Override
        public String getName() {
            return lang[0];
        }

        public MyDownloader getDownloader() {
            return downloaderMap.get(lang[1]);
        }

        @Override
        public String getNewVersion() {
            return getDownloader().getVersion();
        }

        @Override
        public String getCurrentVersion() {
            // The version is stored under the second half of the key; e.g. zh-en reads the entry
            // for en.
            return DownloadUtils.getCurrentVersion(context, getName().split("-")[1]);
        }

        @Override
        public long getResourceSize() {
            return getDownloader().getTotalLength();
        }

        @Override
        public int getDownloadPercent() {
            CLog.d(TAG, " :getDownloadPercent:" + getName());
            if (!downloading) {
                return 0;
            }
            // The base counts for 30% and the language pack for 70%; e.g. base 100 and pack 40
            // gives 30 + 28 = 58, truncated to int.
            return (int) (getBaseDownloader().getDownloadPercent() * 0.3
                    + getDownloader().getDownloadPercent() * 0.7);
        }

        @Override
        public boolean isDownloaded() {
            CLog.d(TAG, " :isDownloaded:" + getBaseDownloader().isDownloaded() + ";currenet:"+getDownloader().isDownloaded());
            // Both packs are needed, since activation unzips the base as well as the language
            // pack.
            return getBaseDownloader().isDownloaded() && getDownloader().isDownloaded();
        }

        @Override
        public boolean isDownloading() {
            return !downloaded && downloading;
        }

        @Override
        public void stopDownload() {
            // The base is stopped only when this language is currentLanguage, because the base
            // download is shared by every language.
            getDownloader().stop();
            if (currentLanguage == this) {
                getBaseDownloader().stop();
            }
        }

        @Override
        public void startDownload() {
            CLog.d(TAG, "startDownload:startDownload:" + getName());
            // Without a network, failure code -1 is reported at once, and downloading and
            // currentLanguage are left as they were.
            if (!DownloadUtils.isNetworkConnected(context)) {
                if (callBack != null)
                    callBack.onDownloadFailure(this, -1);
                return;
            }

            // currentLanguage is set before starting, so base-pack events and the chained pack
            // download are reported for this language.
            downloading = true;
            currentLanguage = this;
            MyDownloader downloader = getBaseDownloader();
            CLog.d(TAG, "startDownload:base isDownloaded:" + getName());
            // Only one pack starts per call, the base first, and its onDownloadEnd then starts
            // this language's pack; if both are already done, success is reported straight away.
            if (downloader != null && !downloader.isDownloaded()) {
                downloader.startDownLoadLangRes(downLoadService);
                return;
            }

            CLog.d(TAG, "startDownload:self isDownloaded:" + getName());
            downloader = getDownloader();
            if (downloader != null && !downloader.isDownloaded()) {
                downloader.startDownLoadLangRes(downLoadService);
                return;
            }

            CLog.d(TAG, "startDownload:self and base isDownloaded:" + getName());
            if (callBack != null) {
                callBack.onDownloadSuccess(this);
            }
        }

        @Override
        public boolean isActivated() {
            if (activated) {
                return true;
            }
            // Falls back to the persisted flag keyed by name plus act, e.g. zh-enact, which
            // survives restarts.
            return DownloadUtils.getActivated(context, getName() + "act");
        }

        @Override
        public boolean isActivating() {
            return activating && !activated;
        }

        @Override
        public void startActivate() {
            // A language that is not downloaded is ignored silently; the work goes to the single
            // executor so unzips never overlap.
            if (!isDownloaded()) {
                return;
            }
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    doActivate();
                }
            });
        }

        @Override
        public void stopActivate() {
            activating = false;
        }

        private void doActivate() {
            CLog.d(TAG, "doActivate:" + getName());
            if (!isDownloaded()) {
                callBack.onActivatedResult(this, false);
                return;
            }

            // Set here so unzip callbacks, which report against currentLanguage, name this
            // language.
            currentLanguage = this;

            if (activated) {
                callBack.onActivatedResult(this, true);
                return;
            }

            activating = true;
            CLog.d(TAG, "doActivate:getBaseDownloader:" + getName());
            // The base must unzip first; on failure this returns without sending
            // onActivatedResult, and any unzip failure callback comes from doUnzip itself.
            if (!getBaseDownloader().doUnzip()) {
                activating = false;
                return;
            }

            CLog.d(TAG, "doActivate:getDownloader:" + getName());
            if (!getDownloader().doUnzip()) {
                activating = false;
                return;
            }

            if (callBack != null) {
                callBack.onUnZipSuccess(this);
            }

            CLog.d(TAG, "doActivate:isAllActivited:" + getName());
            // When the SDK manager reports everything activated, the language is marked and
            // persisted as activated without calling the SDK activation.
            if (YoudaoSdkManager.isAllActivited()) {
                activating = false;
                activated = true;
                DownloadUtils.setActivated(context, getName() + "act", activated);
                if (callBack != null) {
                    CLog.d(TAG, "doActivate:返回激活结果:" + getName() + ";activated:" + activated);
                    callBack.onActivatedResult(this, YoudaoSdkManager.isAllActivited());
                }
                return;
            }

            List<String> languages = new ArrayList<String>();
            Log.d(TAG, "lang0:" + lang[0] + ";lang1:" + lang[1]);    //lang0 is : zh-en (zh-LANG)  lang1 is : en (LANG)
            languages.add(lang[1]);
            languages.add("ZH");
            CLog.d(TAG, "doActivate:before" + getName());
            // Passes the pack language as source and ZH as target, both mapped through
            // LanguageCodes; the result arrives later in the callback.
            CmYoudaoOfflineSDK.doActivate(context, LanguageCodes.toCode(lang[1]), LanguageCodes.toCode("ZH"), new CmYoudaoOffline.InitializeCallback() {

                @Override
                public void onError(int i, String s) {
                    if (callBack != null) {
                        callBack.onActivatedResult(MyOfflineLanguage.this, false);
                    }
                }

                @Override
                public void onSuccess() {
                    CLog.d(TAG, "doActivate:" + getName() + "true");
                    // On success the persisted flag, the current version for the short language
                    // name and the account state are saved, so activateYouDao skips on later runs.
                    DownloadUtils.setActivated(context, getName() + "act", true);
                    //激活成功的时候，需要赋值给sp
                    DownloadUtils.setCurrentVersion(context, getName().split("-")[1], getNewVersion());
                    AppAccount.getInstance(context).setYoudaoState(youdaoTAG);
                    if (callBack != null) {
                        callBack.onActivatedResult(MyOfflineLanguage.this, true);
                    }
                }
            });
        }

        @Override
        public void checkExist() {
            // Runs on the executor after any queued activation; it checks the md5 list of the
            // language pack, then the one for the Chinese side, both under
            // md5FilePath/currentVersion/.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (callBack == null) {
                        return;
                    }
                    // E.g. zh-en with current version v1 checks md5FilePath + v1/EN.md5.
                    File file = new File(md5FilePath + getCurrentVersion() + File.separator, getName().split("-")[1].toUpperCase() + ".md5");
                    if (!file.exists()) {
                        Log.d(TAG, "check file is:" + file.getAbsolutePath());
                        callBack.onFileExit(MyOfflineLanguage.this, false);
                        //删除本地的下载记录。
                        getDownloader().clean();
                        return;
                    }

                    if (!DownloadUtils.checkFileName(file.getAbsolutePath())) {
                        getDownloader().clean();
                        callBack.onFileExit(MyOfflineLanguage.this, false);
                        return;
                    }

                    //检查中文
                    file = new File(md5FilePath + getCurrentVersion() + File.separator, getName().split("-")[0].toUpperCase() + ".md5");
                    if (!file.exists()) {
                        Log.d(TAG, "check file is:" + file.getAbsolutePath());
                        // A missing Chinese list cleans both the base record and the language
                        // record, so both packs are fetched again.
                        getDownloader().clean();
                        getBaseDownloader().clean();
                        callBack.onFileExit(MyOfflineLanguage.this, false);
                        return;
                    }

                    if (!DownloadUtils.checkFileName(file.getAbsolutePath())) {
                        getDownloader().clean();
                        getBaseDownloader().clean();
                        callBack.onFileExit(MyOfflineLanguage.this, false);
                        return;
                    }

                    callBack.onFileExit(MyOfflineLanguage.this, true);
                }
            });
        }
    }

    /**
     * One pack download: url lookup, queued download, md5 check and unzip. Its name is persisted
     * as data2 and its unzip flag in the JSON data of the EmDownloader state.
     */
    private class MyDownloader extends EmDownloader {
        public static final String KEY_UNZIP = "unzipped";
        public String lang = null;
        public String url;
        public String version;
        public String md5;
        /**
         * Null until the lookup answers, then true or false; written on the OkHttp callback thread
         * and read by inVokeonInited.
         */
        public volatile Boolean urlLoaded = null;
        /**
         * Created on the first md5 save during an unzip and reused for later entries.
         */
        public File md5File = null;
        /**
         * The last network state seen by onDownloadError, so a failure is reported only on a
         * change to unavailable.
         */
        public volatile boolean isLastNetAvailable = true;

        public MyDownloader(String statePath, boolean needDownload) {
            super(statePath, true);
        }

        public String getName() {
            // The name lives in the downloader state (data2), so a reloaded state file already
            // carries it.
            return getData2();
        }

        public String getMd5() {
            return TextUtils.isEmpty(md5) ? "" : md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getVersion() {
            // An empty version reads as "0".
            return TextUtils.isEmpty(version) ? "0" : version;
        }

        public void setVerson(String version) {
            this.version = version;
        }

        public boolean isUnzipped() {
            // A missing key reads as false, so a fresh state counts as not unzipped.
            Boolean boo = getDataJson().getBoolean(KEY_UNZIP);
            return boo == null ? false : boo.booleanValue();
        }

        /**
         * @return true 表示没有出错。 不代表新值写入成功。
         */
        public boolean setUnzipped(boolean unzipped) {
            // Read-modify-write of the JSON, so other keys in the data are kept.
            JSONObject json = getDataJson();
            json.put(KEY_UNZIP, unzipped);
            return setData(json.toJSONString());
        }

        private void setBaseUrl(String url) {
            this.url = url;
        }

        public JSONObject getDataJson() {
            String data = getData();
            Log.d(TAG, "data:" + data);
            // Empty data gives an empty object; malformed data is not caught here.
            if (TextUtils.isEmpty(data)) {
                return new JSONObject();
            }
            return JSON.parseObject(data);
        }

        /**
         * @return true 表示完成了配置, false 表示名称已配置过或大小解析失败
         */
        public boolean setConfig(String name, String version, JSONObject json, File folder) {
            // A name already stored is kept. The same name returns false before the file and size
            // are set, and a different stored name falls through without being replaced.
            if (TextUtils.isEmpty(getName())) {
                switch (name) {
                    case NAME_EN:
                        lang = "zh-en";
                        break;
                    case NAME_KO:
                        lang = "zh-ko";
                        break;
                    case NAME_JP:
                        lang = "zh-jp";
                        break;
                    default :
                        // Any other name, base included, leaves lang null, which isBase() treats
                        // as the base pack.
                        lang = null;
                }
                setData2(name);
            } else if (TextUtils.equals(name, getName())) {
                return false;
            }

            // The zip name is name_version.zip; doUnzip splits it on underscore to get both parts
            // back.
            setDownloadedFile(new File(folder, name + "_" + version + ".zip").getAbsolutePath());
            try {
                // size must be a decimal string; a missing or bad value skips setting the total
                // length and returns false.
                setTotalLength(Long.parseLong(json.getString("size")));
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        public boolean isBase() {
            return TextUtils.isEmpty(lang);
        }

        /**
         * Lets a lookup that completes before _loadDownloaders ran still get a started service.
         */
        private EmDownloadService getDownloadService() {
            if (downLoadService == null) {
                downLoadService = new EmDownloadService(4);
                downLoadService.start();
            }
            return downLoadService;
        }

        private void getLanguageUrl(EmDownloadService service, final String url) {
            needDownload = true;
            // Needs more than twice the pack size free, e.g. a 30 MB pack needs over 60 MB on the
            // filesystem of the zip file's folder.
            if (!isSpEnough(getDownloadedFile(), getTotalLength() * 2)/*满足2倍的时候可以下载*/) {
                if (callBack != null)
                    callBack.onDownloadFailure(currentLanguage, ERROR_DOWNLOAD_SPACE_IS_SMALL);
                return;
            }

            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            // Every entry of the config's headers object is sent with the lookup request.
            for (Map.Entry<String, Object> entry : getOfflineParam().getJSONObject("headers").entrySet()) {
                builder.addHeader(entry.getKey().toString(), entry.getValue().toString());
            }
            builder.url(url);
            builder.get();
            Request request = builder.build();
            // Asynchronous: the answer lands on an OkHttp thread, which sets urlLoaded and calls
            // inVokeonInited.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    urlLoaded = false;
                    inVokeonInited();
                    if (callBack != null) {
                        callBack.onFetchUrlError(currentLanguage, "result is :" + url + ";reason:" + e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String str = response.body().string();
                    CLog.d(TAG, "onResponse:" + url + ";;;" + str);
                    JSONObject result = null;
                    try {
                        // The body must be JSON with a result object holding url; a parse error
                        // leaves result null, so it is reported here and again just below.
                        result = JSON.parseObject(str).getJSONObject("result");
                    } catch (Exception e) {
                        Log.d(TAG, "exception" + e.getMessage());
                        if (callBack != null) {
                            callBack.onFetchUrlError(currentLanguage, "result is :" + url + ";reason:" + e.getMessage());
                        }
                    }
                    if (result == null) {
                        if (callBack != null) {
                            callBack.onFetchUrlError(currentLanguage, "result is empty");
                        }
                        urlLoaded = false;
                        inVokeonInited();
                        return;
                    }

                    String url = result.getString("url");
                    if (TextUtils.isEmpty(url)) {
                        if (callBack != null) {
                            callBack.onFetchUrlError(currentLanguage, "url is empty");
                        }
                        urlLoaded = false;
                        inVokeonInited();
                        return;
                    }

                    // The looked-up url becomes the url for the actual download.
                    setDownloadUrl(url);
                    try {
                        // start is tried twice; a second failure is only logged.
                        start(getDownloadService());
                    } catch (Exception e) {
                        try {
                            start(getDownloadService());
                        } catch (Exception exception) {
                            e.getMessage();
                            Log.d(TAG, e.getMessage());
                        }
                    }
                    urlLoaded = true;   //这里有一个问题是url取到了，但是没走start，urlloaded也应该没有赋值的。。。。
                    inVokeonInited();
                }
            });
        }

        public void startDownLoadLangRes(EmDownloadService service) {
            CLog.d(TAG, "startDownLoadLangRes");
            // Reports the current percent before the lookup, so the listener sees progress at
            // once.
            callBack.onDownloading(currentLanguage, currentLanguage.getDownloadPercent());
            getLanguageUrl(service, url);
        }

        // @return true 表示已经解压成功
        public synchronized boolean doUnzip() {
            // Synchronized per downloader. It returns at once when the state says unzipped;
            // otherwise it checks space, unzips to unzipDir/temple, and leaves moving files and
            // setting the flag to the callbacks.
            Log.e("CmDownloadManager", "doUnzip");
            if (isUnzipped()) {
                return true;
            }
            Log.e("CmDownloadManager", "is not Unzipped");
            // Unzipping needs more than four times the pack size free; e.g. 30 MB needs over 120
            // MB on the filesystem holding unzipDir's parent.
            if (!isSpEnough(unzipDir, getTotalLength() * 4)) {
                Log.d(TAG, "space is not enough");
                if (callBack != null)
                    callBack.onUnZipFailed(currentLanguage, ERROR_UNZIP_SPACE_IS_SMALL);
                return false;
            }

            File zipFile = new File(getDownloadedFile());
            // E.g. en_v0.0.1.zip splits into en and v0.0.1.zip, giving EN; base_v0.0.1.zip gives
            // ZH, so versions must not contain an underscore.
            String[] langmd5 = zipFile.getName().split("_");
            String lang = langmd5[0].toUpperCase();    //BASE

            if (lang.equalsIgnoreCase(NAME_BASE))
                lang = "ZH";

            String v = langmd5[1];   //v0.0.1.zip
            // Cuts at the last dot, so v0.0.1.zip becomes v0.0.1 and the list path is md5FilePath
            // + v0.0.1/EN.md5.
            final String v2 = v.substring(0, v.lastIndexOf("."));   //v0.0.1
            final String fileNames = md5FilePath + v2 + File.separator + lang + ".md5";

            //先解压到 unzipDir/temple，然后再把文件移动到 unzipDir
            new ZipThread(0, zipFile, unzipDir + File.separator + "temple", new ZipThread.UnZipCallBack() {
                @Override
                public void onFailed(int code, String msg) {
                    Log.d(TAG, "onFailed");
                    setUnzipped(false);
                    if (callBack != null)
                        callBack.onUnZipFailed(currentLanguage, ERROR_UNZIP_OTHER);
                }

                @Override
                public void onSuccess(int code, String msg, long totalFile, String filePath) {
                    Log.e("CmDownloadManager", "unzip onSuccess:" + msg);

                    // 1,md5删除
                    //1.1 拿到老版本的数据
                    String oldversion = DownloadUtils.getCurrentVersion(context, currentLanguage.getName());
                    // Swaps the stored old version into the path, e.g. new v0.0.2 and old v0.0.1
                    // give md5FilePath + v0.0.1/EN.md5; replaceAll reads v2 as a regex, so its
                    // dots match any character.
                    String oldfileNames = fileNames.replaceAll(v2, oldversion);
                    Log.d(TAG, "当前文件：" + fileNames + ";老文件：" + oldfileNames);

                    //1.2删除老版本的数据
                    File file = new File(oldfileNames);
                    // Old md5 data is removed only when the version changed; both
                    // DownloadUtils.deleteFiles and File.delete are applied to that path.
                    if (!oldversion.equalsIgnoreCase(v2) && file.exists()) {
                        Log.d(TAG, "old file 存在，需要删除");
                        DownloadUtils.deleteFiles(file.getAbsolutePath());
                        file.delete();
                    }

                    // 2,把 unzipDir/temple 移动到 unzipDir
                    if (!DownloadUtils.cutGeneralFile(unzipDir + File.separator + "temple", unzipDir)) {
                        return;
                    }

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The flag is stored first, then the zip is deleted and the version is
                    // recorded under the current language's full key.
                    setUnzipped(true);
                    new File(getDownloadedFile()).delete();
                    DownloadUtils.setCurrentVersion(context, currentLanguage.getName(), currentLanguage.getNewVersion());
                }

                @Override
                public void onSaveFile(String md5, String md5filePaht) {
                    Log.d(TAG, "onSaveFile:" + md5 + ";file:" + md5filePaht);
                    if (TextUtils.isEmpty(md5)) {
                        return;
                    }

                    if (md5File == null) {
                        Log.d(TAG, "file name is : " + fileNames);
                        md5File = new File(fileNames);
                    }

                    // Paths arrive under the temple folder; dropping that part records where each
                    // file sits after the move.
                    DownloadUtils.saveFileName(md5filePaht.replace(File.separator + "temple","")/*真实path*/,
                            md5File.getAbsolutePath());
                }
            }).doUnzip();
            // The result is the persisted flag as the callbacks above left it.
            return isUnzipped();
        }

        @Override
        public void onDownloadBegin() {
            CLog.d(TAG, "doActivate:onDownloadBegin");
            isLastNetAvailable = true;
        }

        @Override
        // 成功或失败 isDownloaded判断
        public void onDownloadEnd() {
            // EmDownloader's isDownloaded decides success, and the md5 check below runs only for a
            // successful download.
            boolean isSuccess = isDownloaded();
            Log.d(TAG, "onDownloadEnd:" + isSuccess);

            //MD5校验
            String md5 = getMd5();
            Log.d(TAG, "base md5 is :" + md5 + ";;;file md5::"+ DownloadUtils.getFileMD5(new File(getDownloadedFile())));
            // A mismatching md5 cleans the record and reports the network error code, so the pack
            // is downloaded again next time.
            if (isSuccess && !TextUtils.equals(DownloadUtils.getFileMD5(new File(getDownloadedFile())), md5)) {
                Log.i(TAG, "check md5 failed ：" + getDownloadedFile());
                clean();
                if (callBack != null)
                    callBack.onDownloadFailure(currentLanguage, ERROR_DOWNLOAD_NETWORKERROR);
                return;
            }

            // When the base finishes, it starts currentLanguage's pack, or reports success if that
            // pack is already present.
            if (isBase()) {
                if (currentLanguage != null) {
                    if (!isSuccess) {
                        Log.i(TAG, "failed to download base");
                        if (callBack != null)
                            callBack.onDownloadFailure(currentLanguage, ERROR_DOWNLOAD_NETWORKERROR);
                    } else {
                        if (currentLanguage.isDownloaded()) {
                            if (callBack != null) callBack.onDownloadSuccess(currentLanguage);
                            return;
                        }
                        currentLanguage.getDownloader().startDownLoadLangRes(downLoadService);
                    }
                }
                return;
            }

            // 不是base那么就是加载小包资源
            Log.d(TAG, "isBase false:" + lang);
            // lang is the pair key set by setConfig, e.g. zh-en, which indexes languageMap.
            IOfflineLanguage offlineLanguage = languageMap.get(lang);
            Log.d(TAG, "isDownloaded:" + offlineLanguage.isDownloaded());
            if (callBack != null)
                if (offlineLanguage.isDownloaded()) {
                    callBack.onDownloadSuccess(offlineLanguage);
                } else {
                    Log.i(TAG, "failed to download lang" + lang);
                    callBack.onDownloadFailure(offlineLanguage, ERROR_DOWNLOAD_NETWORKERROR);
                }
        }

        @Override
        public void onDownloadError(int code) {
            Log.d(TAG, "onDownloadError:" + code);
            if (callBack == null) {
                return;
            }

            // Base errors are reported against currentLanguage, pack errors against the pack's own
            // language.
            if (isBase()) {
                callBack.onDownloadError(currentLanguage, code);
            } else {
                callBack.onDownloadError(languageMap.get(lang), code);
            }
            // 网络状态变化时判断网络，没有网络的时候直接返回失败
            synchronized (this) {
                // Failure is reported only on a change from available to unavailable; a repeat of
                // the same state, or the network coming back, only updates the flag.
                boolean isAvaliable = TtsConfigFetcher.isNetworkAvailable(context);
                if (isAvaliable == isLastNetAvailable) {
                    Log.d(TAG, "avaliable:" + isAvaliable);
                    return;
                }
                isLastNetAvailable = isAvaliable;
                if (isLastNetAvailable) {
                    return;
                }

                // Stops this download and clears the downloading mark in its state, so it can be
                // started again later.
                this.stop();
                Log.d(TAG, "isDownloading: false;give result");
                if (state != null) {
                    state.clearDownloading();
                }
                callBack.onDownloadFailure(currentLanguage, ERROR_DOWNLOAD_NETWORKERROR);
            }
        }

        @Override
        public void onDownloading() {
            // The percent logged and passed on is always currentLanguage's combined value.
            CLog.d(TAG, "doActivate:onDownloading:" + currentLanguage.getDownloadPercent());
            if (callBack == null) {
                return;
            }

            if (isBase()) {
                callBack.onDownloading(currentLanguage, currentLanguage.getDownloadPercent());
            } else {
                // Even a pack's own event carries currentLanguage's combined percent.
                callBack.onDownloading(languageMap.get(lang), currentLanguage.getDownloadPercent());
            }
        }
    }
}
