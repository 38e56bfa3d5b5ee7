package com.welnonix.lib_base.app;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.welnonix.lib_base.blue.BlueStatus;
import com.welnonix.lib_base.gps.GpsStatusReceiver;

import app.bluetooth.BlueStatusListener;
import app.bluetooth.BluetoothTracker;
import app.bridge.AppFlagsAdapter;
import app.bridge.AppStateAdapter;
import app.bridge.AppToggleAdapter;
import app.log.info.LogInfo;
import app.keepalive.PrivaNixHelper;
import app.language.LocaleUtils;
import app.logging.Logger2;
import app.network.NetworkMonitor;
import app.config.BaseConfig;
import app.state.AppStateListener;
import app.util.CrashHandler2;
import app.util.ForegroundWatcher;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.orhanobut.hawk.LogInterceptor;

import java.io.File;

/**
 * Base application that runs every shared setup step in a fixed order in onCreate. Subclasses
 * implement onInit and createConfig and may override the boolean, path and timeout hooks to change
 * what gets set up.
 */
public abstract class BaseApplication extends Application implements AppStateListener, BlueStatusListener {


    //获取应用上下文
    public static Context app;

    public ForegroundWatcher loader;
    public BluetoothTracker tracker;

    public abstract void onInit();

    // 是否启用统计 默认启用
    public boolean isStatReportEnabled() {
        return true;
    }

    public int getRequestTimeout() {
        // Passed unchanged to CrashHandler2.init, and only when isStatReportEnabled returns true.
        return 1000;
    }

    // 错误消息
    public String getErrorMessage() {
        return "很抱歉,程序出现异常,即将退出";
    }

    // 是否上报到服务器 默认上报
    public boolean isUploadEnabled() {
        return true;
    }

    // 设置全局点击间隔
    public void setLaunchDelay(int interval) {
        // BaseActivity.setDebouncedClick reads this value in milliseconds. onCreate sets 2000
        // before onInit, so a subclass that calls this in onInit overrides that default.
        BaseConfig.getInstance().setClickDoubleTime(interval);
    }

    public abstract LogInfo createConfig();

    // 是否开启日志 默认开启
    public boolean isLogEnabled() {
        return true;
    }

    // 默认文件目录
    public String getRootPath() {
        return getStoragePath();
    }

    public String getStoragePath() {
        String path = Environment.getExternalStorageDirectory().getPath();
        // Prefers the app-specific external files directory. Falls back to the shared storage root
        // when getExternalFilesDir returns null, for example when storage is unavailable.
        File externalFilesDir = getExternalFilesDir(null);
        if (externalFilesDir != null) {
            path = externalFilesDir.getAbsolutePath();
        }
        return path;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Runs before onCreate, so the static app is still null here and only base can be used.
        LocaleUtils.init(base);
        super.attachBaseContext(LocaleUtils.wrap(base));
    }

    // 初始化一像素
    public void initCrashReporter() {
        // Unregistered again in onTerminate.
        PrivaNixHelper.register(this, isLogEnabled(), new AppToggleAdapter(this));
    }

    public void initLoader() {
        loader = new ForegroundWatcher();
        loader.register(this, new AppStateAdapter(this));
    }

    /**
     * 初始化蓝牙状态监听器
     */
    public void initTracker() {
        tracker = new BluetoothTracker();
        tracker.register(this, this);
    }

    /**
     * 注册GPS变化监听
     */
    public final void registerGpsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        // Uses the static app, so this requires onCreate to have assigned it first.
        app.registerReceiver(new GpsStatusReceiver(this::onNetStateChanged), filter);
    }

    /**
     * 初始化log信息
     */
    public final void initLogger() {
        HawkBuilder logger = Hawk.init(app);
        logger.setLogInterceptor(new LogPrinter());
        logger.build();
    }

    public final void initConfig() {
        LogInfo config = createConfig();
        // A null config skips all Logger2 setup, including setEnabled.
        if (config == null) {
            return;
        }
        Logger2.setEnabled(config.isOpen());
        // A null or empty path falls back to getStoragePath, not getRootPath. Overriding
        // getRootPath therefore does not move the log files.
        if (TextUtils.isEmpty(config.getPath())) {
            config.setPath(getStoragePath());
        }
        Logger2.init(this, config.getTag(), config.getPath(), config.getMaxM(), config.getMaxFileSize());
    }

    /**
     * Writes every message to logcat at info level under one fixed tag.
     */
    private class LogPrinter implements LogInterceptor {
        @Override
        public void onLog(String message) {
            Log.i("Log>>>>", message);
        }
    }

    public void initMonitor() {
        NetworkMonitor.register(this, new AppFlagsAdapter(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.update(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be the first step, because the init calls below read app.
        app = this;
        initLogger();
        initConfig();
        initLoader();
        registerGpsReceiver();
        initCrashReporter();
        initMonitor();
        initTracker();
        // Set before onInit so a subclass can replace the 2000 default.
        setLaunchDelay(2000);
        if (isStatReportEnabled()) {
            CrashHandler2.getInstance().init(this, getRootPath(), getRequestTimeout(), getErrorMessage(), isUploadEnabled());
        }
        // Last step, so subclass code sees every shared component already set up.
        onInit();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, never on production devices, so
        // this cleanup normally does not run.
        PrivaNixHelper.unregister(this);
        // tracker is null if onCreate did not reach initTracker.
        if (tracker != null) {
            tracker.unregister(this);
        }
    }

    /**
     * 网络状态变化
     * @param isWifiNet 是否是wifi网络
     * @param isConnected 是否连接
     */
    public void onStateChanged(boolean isWifiNet, boolean isConnected) {

    }

    /**
     * 蓝牙打开状态变化
     */
    public void onBlueStateChanged(boolean isOpen) {

    }

    /**
     * 蓝牙连接状态变化
     */
    @Override
    public void onStatusChanged(BlueStatus status) {

    }

    /**
     * GPS状态改变
     */
    public void onGpsStateChanged(boolean isOpen) {

    }

    /**
     * 网络状态变化
     */
    public void onNetStateChanged(boolean isConnected) {

    }

    public <T> boolean putValue(String key, T value) {
        return Hawk.put(key, value);
    }
}
