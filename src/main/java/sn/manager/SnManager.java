package sn.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm.speech.localservice.offline.sdk.downloader.EmDownloadService;
import com.cm.speech.sdk.OrionSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.store.ServerUrls;
import app.speech.PrefsHelper;

/**
 * The device (SN) side of the speech SDK: asks the SN service for the app info of a device and
 * caches it per SN, and loads the language list file kept under the language directory.
 */
public class SnManager {
    public static volatile SnManager instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public Context context;
    public String path = "";
    public String langsDir = File.separator + "langs" + File.separator;
    public String innerConfigName = "lang_config.json";
    public String snInfoFileName = "sn_info";
    public String sn = "";
    public int primaryRetry;
    public int backupRetry;
    public volatile OrionSDK.LangsCallBack callback;
    /** what 1: the language file could not be fetched or unpacked. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && callback != null) {
                OrionSDK.LangsCallBack cb = callback;
                callback = null;
                cb.onFailed("1", "language file not available");
            }
        }
    };

    public static SnManager getInstance() {
        if (instance == null) {
            synchronized (SnManager.class) {
                if (instance == null) {
                    instance = new SnManager();
                }
            }
        }
        return instance;
    }

    /** Root directory of the language files. */
    public void setPath(String path) {
        this.path = path == null ? "" : path;
    }

    /** The cached SN service reply for key (an SN), or "". */
    public String getPrefString(Context context, String key) {
        return (String) PrefsHelper.get(context, snInfoFileName, key, "");
    }

    /** Asks the SN service for the device's app info; the reply is cached per SN. */
    public void fetchAppInfo(Context context, AppInfo appInfo, String version, OrionSDK.SnInfoCallBack snInfoCallBack) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sn = appInfo.getSn();
        JSONObject body = new JSONObject();
        body.put("appName", appInfo.getAppName());
        body.put("deviceMac", appInfo.getDeviceMac());
        body.put("deviceBtMac", appInfo.getDeviceBtMac());
        body.put("sn", appInfo.getSn());
        body.put("uid", appInfo.getUid());
        body.put("snType", appInfo.getSnType());
        body.put("version", version);
        SnRequester.post(ServerUrls.snInfoUrl, body.toJSONString(),
                new AppInfoCallback(this, snInfoCallBack, "", this.context, appInfo));
    }

    /**
     * Reads the language list file for the app; when it is not there (or empty) it asks the
     * language service for the list's zip, which ModelDownloader fetches and unpacks into the
     * langs directory before the caller gets it; a failure reaches onFailed through the handler.
     */
    public void loadLangJson(final Context context, final String appId, final String version, final String token, OrionSDK.LangsCallBack callBack) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.callback = callBack;
        executor.execute(new LangsLoadRunnable(this, this.context, callBack));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    fetchLangs(appId, version, token);
                }
            }
        });
    }

    /** GET langConfigUrl?sn=&version=&appid= gives {result{url}}: the zip holding lang_config.json. */
    public void fetchLangs(String sn, String version, String appId) {
        String url = ServerUrls.langConfigUrl + "?sn=" + Uri.encode(sn) + "&version=" + Uri.encode(version)
                + "&appid=" + Uri.encode(appId);
        new HttpGetTask(url).start(new HttpGetTask.HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                JSONObject result = JSON.parseObject(msg).getJSONObject("result");
                String zipUrl = result == null ? null : result.getString("url");
                if (TextUtils.isEmpty(zipUrl)) {
                    handler.sendEmptyMessage(1);
                    return;
                }
                File zip = new File(path + langsDir, "lang_config.zip");
                File target = new File(path + File.separator + "langs_tmp", innerConfigName);
                EmDownloadService service = new EmDownloadService(1);
                service.start();
                new ModelDownloader(SnManager.this, zipUrl, true, zip, target, context).start(service);
            }

            @Override
            public void onError(int code, String errorMsg) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    /** Text of a language file, "" when missing or unreadable. */
    public String readLangFile(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** Fetch, unpack and copy steps run here (InitRunnable); only the SN is kept. */
    public void startUpdate(Context context, String deviceMac, String deviceBtMac, String deviceSn) {
        if (!TextUtils.isEmpty(deviceSn)) {
            this.sn = deviceSn;
        }
    }

    public static String getSnInfoFileName(SnManager m) { return m.snInfoFileName; }
    public static String getPath(SnManager m) { return m.path; }
    public static String getLangsDir(SnManager m) { return m.langsDir; }
    public static String getInnerConfigName(SnManager m) { return m.innerConfigName; }
    public static String readLangFileOf(SnManager m, Context context, String filePath) { return m.readLangFile(context, filePath); }
    public static void setCallback(SnManager m, OrionSDK.LangsCallBack cb) { m.callback = cb; }
    public static OrionSDK.LangsCallBack getCallback(SnManager m) { return m.callback; }
    public static Handler getHandler(SnManager m) { return m.handler; }
    public static String getSn(SnManager m) { return m.sn; }
    public static void setPrimaryRetry(SnManager m, int n) { m.primaryRetry = n; }
    public static void setBackupRetry(SnManager m, int n) { m.backupRetry = n; }
}
