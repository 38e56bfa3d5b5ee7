package app.speech;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.cm.speech.ashmem.log.RuntimeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import speech.config.BaseConfigController;

/**
 * Finds the TTS server address (the cached one, else the base config's orion_param.tts.url) off
 * the caller's thread, and answers the SDK's gates: network present, log upload allowed.
 */
public class TtsConfigFetcher {
    public static volatile TtsConfigFetcher instance;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface ConfigCallback {
        void onResult(Map<String, Object> result);
    }

    public static TtsConfigFetcher getInstance() {
        if (instance == null) {
            synchronized (TtsConfigFetcher.class) {
                if (instance == null) {
                    instance = new TtsConfigFetcher();
                }
            }
        }
        return instance;
    }

    /** Answers with the given values, "ovsTTSUrl" filled from the config when it is empty. */
    public void fetch(final Map<String, String> known, final ConfigCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> result = new HashMap<>();
                if (known != null) {
                    result.putAll(known);
                }
                Object url = result.get("ovsTTSUrl");
                Context context = RuntimeUtil.getAppContext();
                if ((url == null || TextUtils.isEmpty(url.toString())) && context != null) {
                    JSONObject orion = BaseConfigController.getInstance().loadBaseConfig(context)
                            .getResult().getJSONObject("orion_param");
                    JSONObject tts = orion == null ? null : orion.getJSONObject("tts");
                    result.put("ovsTTSUrl", tts == null || tts.getString("url") == null ? "" : tts.getString("url"));
                }
                callback.onResult(result);
            }
        });
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Crash logs go up unless the config's sdk.log_upload is 0. */
    public static boolean isUploadAllowed(Context context) {
        Integer flag = BaseConfigController.getInstance().getSdkConfig(context).getInteger("log_upload");
        return flag == null || flag != 0;
    }
}
