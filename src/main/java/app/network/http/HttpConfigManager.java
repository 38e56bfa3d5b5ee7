/*
 * Holds one lazily created HTTP client set up with 10-second timeouts, body-level logging and a
 * base URL from AppConfig. Every response passes through a hook that parses it as BaseBean and,
 * when ret is 3, calls the registered LogoutListener. The hook reads the listener field on each
 * call, so setListener can change it at any time.
 */
package app.network.http;

import app.callback2.LogoutListener;
import app.config.store.AppConfig;
import app.http.HttpHelper2;
import app.logging.Logger2;

import com.welnonix.lib_base.retrofit.enums.HttpLevel;
import com.google.gson.Gson;
import com.dordeza.model_base.bean.BaseBean;

import java.util.concurrent.TimeUnit;

/**
 * HttpConfigManager：http配置管理器
 *
 */
public class HttpConfigManager {

    public static HttpConfigManager instance;

    /**
     * Creates the instance on the first call under the class lock; later calls return the same
     * object.
     */
    public static HttpConfigManager getInstance() {
        if (instance == null) {
            synchronized (HttpConfigManager.class) {
                if (instance == null) {
                    instance = new HttpConfigManager();
                }
            }
        }
        return instance;
    }

    public final HttpHelper2 client;

    public LogoutListener listener;

    public HttpConfigManager() {
        Gson gson = new Gson();
        client = new HttpHelper2.HttpHelperBuilder()
                .setConnectTimeout(10, TimeUnit.SECONDS)
                .setWriteTimeout(10, TimeUnit.SECONDS)
                .setReadTimeout(10, TimeUnit.SECONDS)
                .setIsLog(true)
                .setLevel(HttpLevel.BODY)
                .setLogToFile(true)
                .setHttpConfigEntry(response -> {
                // 返回码为 3 表示鉴权失败
                    try {
                        BaseBean bean = gson.fromJson(response, BaseBean.class);
                        // Only ret 3 triggers the logout callback; other values change nothing,
                        // and parse errors are just logged.
                        if (bean.getRet() == 3) {
                        Logger2.logError("鉴权失败 需要退出登录");
                        // With no listener registered, an auth failure is only logged.
                        if (listener != null) {
                            listener.onLogout();
                        }
                    }
                } catch (Throwable e) {
                    Logger2.logError("解析异常 %s", e.getMessage());
                }

            })
                .setProvider(response -> response.contains("Content-Type: image/"))
                .setBaseUrl(AppConfig.getInstance().getBuildInfo().getBaseUrl())
                .setLogEnabled(false)
                .build();
    }

    public HttpHelper2 getClient() {
        return client;
    }

    /**
     * The response hook reads this field each time, so a listener set after construction still
     * takes effect.
     */
    public void setListener(LogoutListener listener) {
        this.listener = listener;
    }

}
