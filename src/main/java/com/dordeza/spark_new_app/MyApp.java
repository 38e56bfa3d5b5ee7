/*
 * Wires up app-wide services at startup and turns platform and SDK callbacks into EventBus events.
 * onInit runs the init steps in a fixed order: initTranslator fills the shared BuildInfo and
 * AppConfig values that initLanguage and initOvsSdk read later, and the Spark SDK is initialised
 * before this class registers as its connection callback. The object itself is handed out as the
 * speech SDK result callback, the HTTP listener and the Spark connection callback. Bluetooth, GPS,
 * network and device-connection changes are each logged and re-posted as a matching event for
 * subscribers.
 */
package com.dordeza.spark_new_app;

import com.welnonix.lib_base.app.BaseApplication;
import com.welnonix.lib_base.blue.BlueStatus;
import com.dordeza.lib_spark_sdk.SparkSDK;
import com.dordeza.lib_spark_sdk.model_ble.connect.BleConnectCallback;
import com.dordeza.lib_spark_sdk.model_ble.connect.ConnectStatusType;

import app.language.LocaleUtils;
import app.log.info.LogInfo;
import app.logging.Logger2;
import app.ble.log.SparkLog;
import app.config.store.AppConfig;
import app.config.store.ServerUrls;
import app.event.model.BleStatusEvent;
import app.event.model.ConnectStatusEvent;
import app.event.model.GpsStatusEvent;
import app.event.model.NetWorkStatusEvent;
import app.network.http.HttpConfigManager;
import app.language2.LanguageConfigManager;
import app.callback2.LogoutListener;
import app.config.model.BuildInfo;
import app.voice.facade.SpeechManager;
import app.crash.CrashInitializer;
import app.main.env.EnvFlags;
import app.tts.engine.ResultCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import org.litepal.LitePal;
import org.litepal.R;

/**
 * Application entry point. It receives connection and network callbacks, posts each one through
 * EventBus.getDefault().post(...) as an event, and is also the cloud speech SDK's result callback and the logout
 * listener.
 */
public class MyApp extends BaseApplication implements ResultCallback, LogoutListener, BleConnectCallback {

    @Override
    public void onStatusChanged(BlueStatus status) {
        super.onStatusChanged(status);
        Logger2.logError("app ble  状态 %s", status);
        EventBus.getDefault().post(BleStatusEvent.builder().status(status).build());
    }

    /**
     * The boolean from onNetStateChanged is posted as a GpsStatusEvent, not a network event;
     * network changes go through onStateChanged.
     */
    @Override
    public void onNetStateChanged(boolean open) {
        super.onNetStateChanged(open);
        Logger2.logError("gps 变化  isOPen %s", open);
        EventBus.getDefault().post(GpsStatusEvent.builder().open(open).build());
    }

    /**
     * Same directory as the log path in createConfig and the path given to
     * SpeechManager.setLocale, so all three point at getStoragePath()/log.
     */
    @Override
    public String getRootPath() {
        return getStoragePath() + File.separator + "log";
    }

    /**
     * Order matters: initTranslator must run before initLanguage, which reads getIsInter, and
     * before initOvsSdk, which uses the account value as its path root; initSparkSdk also runs
     * before registerBleCallback registers with SparkSDK.
     */
    @Override
    public void onInit() {
        initArouter();
        initTranslator();
        initLanguage();
        initSparkSdk();
        initOvsSdk();
        initLitePal();
        initSdkListener();
        registerBleCallback();
        initStatistics();
    }

    /**
     * True exactly when initStatistics skips crash reporting, since that method acts only when
     * neither debug nor dev is set.
     */
    @Override
    public boolean isStatReportEnabled() {
        return EnvFlags.isDebug || EnvFlags.isDev;
    }

    @Override
    public int getRequestTimeout() {
        return 20000;
    }

    @Override
    public String getErrorMessage() {
        return "很抱歉,程序异常";
    }

    @Override
    public boolean isUploadEnabled() {
        return true;
    }

    @Override
    public void onFailed(Throwable e) {
        Logger2.logError("ovs sdk failed %s", e.getMessage());
    }

    /**
     * Only the status type reaches subscribers; the isConnect string and SparkSDK.isConnect() are
     * only logged.
     */
    @Override
    public void onStatusChange(ConnectStatusType connectStatusType, String isConnect) {
        Logger2.logError("myApp act 当前 设备连接状态变化 %s, info %s, isConnect %s", connectStatusType,
                isConnect, SparkSDK.isConnect());
        EventBus.getDefault().post(ConnectStatusEvent.builder().connectStatusType(connectStatusType).build());

    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        Logger2.logObject("application  onTerminate ");
    }

    @Override
    public LogInfo createConfig() {
        return LogInfo.builder().fileName("log").isOpen(true)
                .path(getStoragePath() + File.separator + "log")
                .maxFileSize(6).maxM(5)
                .tag("log--->").build();
    }

    public final void initArouter() {
        // The switches are set before ARouter.init so that init runs with them already
        // applied.
        if (EnvFlags.isDebug || EnvFlags.isDev) {
            // Router logging and debug mode only for debug and dev builds
            ARouter.openLog();
            ARouter.openDebug();
        }

        ARouter.init(this);
    }

    /**
     * Writes fixed app identity values and the current EnvFlags into the shared BuildInfo, then
     * stores the storage path as the account value and a subdirectory of it as the token value.
     * initLanguage reads the isInter flag set here, and initOvsSdk builds its offline path from
     * the account value.
     */
    public final void initTranslator() {
        final BuildInfo buildInfo = AppConfig.getInstance().getBuildInfo();

        buildInfo.setAppId("com.example.app");
        buildInfo.setLookUrl("https://lookup.example/");
        buildInfo.setAppVersion("1.1.6");                       //app 版本


        buildInfo.setLoginUrl("https://account.example/");

        buildInfo.setBaseUrl("https://api.example/");
        buildInfo.setIsDev(EnvFlags.isDev);
        buildInfo.setIsProduct(EnvFlags.isProduct);
        buildInfo.setIsDebug(EnvFlags.isDebug);
        buildInfo.setIsInter(EnvFlags.isInter);
        buildInfo.setGit("aa8757f6");
        buildInfo.setAppName(getResources().getString(R.string.app_name));
        Logger2.logError("************************************************************");
        Logger2.logError("⏰⏰⏰ app info ---> %s", buildInfo.toString());
        Logger2.logError("************************************************************");
        AppConfig.getInstance().setAccount(getStoragePath());
        AppConfig.getInstance().setToken(getStoragePath() + File.separator + "data/translator");
    }

    /**
     * Registers crash reporting only for builds that are neither debug nor dev, tagging the
     * channel as "inter" or "product" from EnvFlags.isInter.
     */
    public final void initStatistics() {
        if (!EnvFlags.isDebug && !EnvFlags.isDev) {
            CrashInitializer.initialize(this,
                    "1.1.6",
                    "YOUR_CRASH_APP_ID", getPackageName(),
                    EnvFlags.isInter ? "inter" : "product", false);
        }
    }

    public final void initSdkListener() {
        HttpConfigManager.getInstance().setListener(this);
    }

    /**
     * For international builds the system language picks the server language: zh, en, ko, th, ja
     * and es are used as they are, Chinese with country TW becomes "zh-tw", and anything else
     * falls back to "en" plus app language setting 3. Non-international builds only set app
     * language 1 and leave the server language untouched. Example: zh_TW gives "zh-tw", zh_CN
     * gives "zh", fr_FR gives "en".
     */
    public final void initLanguage() {
        if (AppConfig.getInstance().getBuildInfo().getIsInter()) {
            Locale locale = LocaleUtils.getSystemLocale(this);
            Logger2.logError("当前选择的系统语言 %s setLanguage %s", locale, locale.getLanguage());

            if (locale.getLanguage().equals("zh") || locale.getLanguage().equals("en")
                    || locale.getLanguage().equals("ko")
                    || locale.getLanguage().equals("th")
                    || locale.getLanguage().equals("ja")
                    || locale.getLanguage().equals("es")
            ) {
                if (locale.getLanguage().equals(Locale.TAIWAN.getLanguage()) && locale.getCountry().equals(Locale.TAIWAN.getCountry())) {
                    ServerUrls.setLanguage("zh-tw");
                } else {
                    ServerUrls.setLanguage(locale.getLanguage());
                }
            } else {
                ServerUrls.setLanguage("en");
                LocaleUtils.setAppLanguage(this, 3);
            }
        } else {
            LocaleUtils.setAppLanguage(this, 1);
        }
    }

    public final void initLitePal() {
        LitePal.initialize(this);
    }

    /**
     * The offline path is the account value plus "/offline/file", so an account value of /data/app
     * gives /data/app/offline/file. This object is passed to initCloud as the callback, so cloud
     * results arrive in onResult.
     */
    public final void initOvsSdk() {
        Logger2.logError("准备init ovs sdk");
        String path = AppConfig.getInstance().getAccount() + "/offline/" + "file";
        //初始化离线SDK
        SpeechManager.getInstance().initOffline(this, path);
        //初始化在线SDK
        SpeechManager.getInstance().initCloud(this, ServerUrls.appKeySecondary, this);
        SpeechManager.getInstance().setLocale(getStoragePath() + File.separator + "log", this);
    }

    public final void registerBleCallback() {
        SparkSDK.registerBleConnectCallBack(this);
    }


    public final void initSparkSdk() {
        SparkSDK.init(this);
        SparkLog.setEnabled(true);
    }

    /**
     * Both flags travel in one NetWorkStatusEvent, so subscribers see mobile and Wi-Fi state
     * together.
     */
    @Override
    public void onStateChanged(boolean isMobileConn, boolean isWifiConn) {
        super.onStateChanged(isMobileConn, isWifiConn);
        Logger2.logError("网络变化 isMobileConn %s, isWifiConn %s", isMobileConn, isWifiConn);
        EventBus.getDefault().post(NetWorkStatusEvent.builder().wifi(isWifiConn)
                .mobileConn(isMobileConn).build());
    }

    /**
     * Hands the cloud SDK's result string to a new LanguageConfigManager to set up the TTS
     * configuration.
     */
    @Override
    public void onResult(String o) {
        Logger2.logError("ovs sdk success");

        new LanguageConfigManager().initTtsConfig(this, o);
    }

    /**
     * Depends on ARouter having been initialised in initArouter; navigates to the route registered
     * as /exit/act.
     */
    @Override
    public void onLogout() {
        ARouter.getInstance().build("/exit/act").navigation();
    }
}
