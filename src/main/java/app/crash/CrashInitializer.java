package app.crash;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Bugly 崩溃采集初始化。
 */
public class CrashInitializer {

    /**
     * 初始化 Bugly 并设置版本、包名与渠道信息。
     *
     * @param context     上下文
     * @param versionInfo 版本信息
     * @param appId       应用 ID
     * @param packageName 包名
     * @param channel     渠道
     * @param isDebug     是否调试模式
     */
    public static void initialize(Context context,
                                  String versionInfo,
                                  String appId,
                                  String packageName,
                                  String channel,
                                  boolean isDebug) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppVersion(versionInfo);
        strategy.setAppPackageName(packageName);
        strategy.setAppChannel(channel);
        CrashReport.initCrashReport(context, appId, isDebug, strategy);
    }
}
