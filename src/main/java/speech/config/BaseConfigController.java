package speech.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cm.speech.R;
import com.cm.speech.sdk.beans.BaseConfigBean;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.asr.InitCallback;
import app.asr.InitHttpTask;
import app.config.store.ServerUrls;
import app.speech.AppAccount;
import app.speech.PrefsHelper;

/**
 * The speech SDK's base config: fetched from the config server at init, cached in the
 * "sdk_baseconfig" preferences (version, baseconfig, ovsTTSUrl, ovsTTSToken) and read from there
 * by every part of the SDK. Without a fetched copy the bundled config_inner is used.
 */
public class BaseConfigController {
    public static final String TAG = "BaseConfigController";
    public static final String FILE = "sdk_baseconfig";
    /** Version of the cached config layout, also checked by CmDownloadManager. */
    public static final String VERSION = "V3.2.11";
    /** Longest wait for the first fetch when nothing is cached yet. */
    public static final long FIRST_FETCH_WAIT_MS = 6000;

    public static volatile BaseConfigController instance;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public volatile BaseConfigBean cached;
    public volatile String appId = "";

    public static BaseConfigController getInstance() {
        if (instance == null) {
            synchronized (BaseConfigController.class) {
                if (instance == null) {
                    instance = new BaseConfigController();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the config for appId. With a cached copy the fetch runs in the background; without
     * one it is awaited (at most FIRST_FETCH_WAIT_MS) so the caller reads a fetched config.
     */
    public void init(final Context context, String appId) {
        this.appId = appId == null ? "" : appId;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        boolean haveCache = !TextUtils.isEmpty(readCachedText(app));
        final CountDownLatch done = new CountDownLatch(1);
        String url = ServerUrls.speechConfigUrl + "?appid=" + this.appId + "&version=" + VERSION;
        executor.execute(new InitHttpTask(url, false, new InitCallback() {
            @Override
            public void onError(int code, Exception e) {
                Log.d(TAG, "base config fetch failed: " + (e == null ? code : e.getMessage()));
                done.countDown();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    store(app, result);
                } finally {
                    done.countDown();
                }
            }
        }));
        if (!haveCache) {
            try {
                done.await(FIRST_FETCH_WAIT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Keeps a fetched config whose result is present, with the TTS url and gateway token, and
     * the customer service contact (email, phone) in AppAccount.
     */
    public synchronized void store(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        BaseConfigBean bean;
        try {
            bean = JSON.parseObject(text, BaseConfigBean.class);
        } catch (Exception e) {
            Log.d(TAG, "base config unreadable: " + e.getMessage());
            return;
        }
        if (bean == null || bean.getResult() == null) {
            return;
        }
        PrefsHelper.put(context, FILE, "version", VERSION);
        PrefsHelper.put(context, FILE, "baseconfig", text);
        JSONObject orion = bean.getResult().getJSONObject("orion_param");
        if (orion != null) {
            JSONObject tts = orion.getJSONObject("tts");
            JSONObject wss = orion.getJSONObject("wss");
            if (tts != null && tts.getString("url") != null) {
                PrefsHelper.put(context, FILE, "ovsTTSUrl", tts.getString("url"));
            }
            if (wss != null && wss.getString("token") != null) {
                PrefsHelper.put(context, FILE, "ovsTTSToken", wss.getString("token"));
            }
        }
        JSONObject contact = bean.getResult().getJSONObject("contact");
        if (contact != null) {
            AppAccount account = AppAccount.getInstance(context);
            account.setEmail(contact.getString("email"));
            account.setPhone(contact.getString("phone"));
        }
        cached = bean;
    }

    public String readCachedText(Context context) {
        String version = (String) PrefsHelper.get(context, FILE, "version", "");
        String text = (String) PrefsHelper.get(context, FILE, "baseconfig", "");
        return TextUtils.equals(VERSION, version) ? text : "";
    }

    /** The fetched config, else the bundled one; its result is never null. */
    public BaseConfigBean loadBaseConfig(Context context) {
        BaseConfigBean bean = cached;
        if (bean != null) {
            return bean;
        }
        synchronized (this) {
            if (cached != null) {
                return cached;
            }
            String text = readCachedText(context);
            try {
                if (!TextUtils.isEmpty(text)) {
                    bean = JSON.parseObject(text, BaseConfigBean.class);
                }
            } catch (Exception e) {
                Log.d(TAG, "cached base config unreadable: " + e.getMessage());
            }
            if (bean == null || bean.getResult() == null) {
                bean = JSON.parseObject(context.getString(R.string.config_inner), BaseConfigBean.class);
                if (bean.getResult() == null) {
                    bean.setResult(new JSONObject());
                }
                return bean;
            }
            cached = bean;
            return bean;
        }
    }

    /** The "sdk" section: retry_times, asr_error, http_error, mt_error, tcp and url settings. */
    public JSONObject getSdkConfig(Context context) {
        JSONObject sdk = loadBaseConfig(context).getResult().getJSONObject("sdk");
        return sdk == null ? new JSONObject() : sdk;
    }

    /** A region forced by the config for testing, or "". */
    public String getTestRegion(Context context) {
        String region = loadBaseConfig(context).getResult().getString("test_region");
        return region == null ? "" : region;
    }

    /** Session time (ms) past which speed stats are sent over TCP; 0 turns that off. */
    public long getTcpTimeout(Context context) {
        Long timeout = getSdkConfig(context).getLong("tcp_timeout");
        return timeout == null ? 0 : timeout;
    }

    /** cmHostUrl and cmPort of the TCP gateway, or null. */
    public JSONObject getTcpParams(Context context) {
        JSONObject cm = loadBaseConfig(context).getResult().getJSONObject("cm_param");
        return cm == null ? null : cm.getJSONObject("tcp");
    }

    /**
     * Sets the TCP pacing for a new session from the config: the pause between audio frames
     * (only when the session has audio), the pause after a packet and TCP_NODELAY.
     */
    public void applyTcpSleep(Context context, int dataLength) {
        JSONObject sdk = getSdkConfig(context);
        AppAccount account = AppAccount.getInstance(context);
        Integer sleep = sdk.getInteger("tcp_sleep");
        account.setSleepTime(dataLength > 0 && sleep != null ? sleep : 0);
        Integer delay = sdk.getInteger("tcp_delay");
        if (delay != null) {
            account.setDelay(delay);
        }
        Integer noDelay = sdk.getInteger("tcp_nodelay");
        if (noDelay != null) {
            account.setNoDelay(noDelay);
        }
    }

    /**
     * TTS settings for the target language: the tts section of orion_param (service 10002) or of
     * orion_words_param, with the language, the region voice set and whether audio streams.
     */
    public String buildTtsParams(String lang, int serverType, boolean japan, boolean us, boolean stream) {
        Context context = com.cm.speech.ashmem.log.RuntimeUtil.getAppContext();
        JSONObject params = new JSONObject();
        if (context != null) {
            JSONObject section = loadBaseConfig(context).getResult()
                    .getJSONObject(serverType == 10002 ? "orion_param" : "orion_words_param");
            JSONObject tts = section == null ? null : section.getJSONObject("tts");
            if (tts != null) {
                params.putAll(tts);
            }
        }
        params.put("lan", lang);
        params.put("region", japan ? "jp" : us ? "us" : "default");
        params.put("stream", stream);
        return params.toJSONString();
    }
}
