// Stand-in for the Bugly crash-reporting service's client (an outside reporting service, not
// rebuilt here): only the calls the app makes. Instead of sending a crash report to Bugly's
// servers it writes it to <files>/bugly/ on the device, then hands the crash on.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CrashReport {

    public static class UserStrategy {
        String version;
        String packageName;
        String channel;

        public UserStrategy(Context context) {
        }

        public UserStrategy setAppVersion(String version) {
            this.version = version;
            return this;
        }

        public UserStrategy setAppPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public UserStrategy setAppChannel(String channel) {
            this.channel = channel;
            return this;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        File dir = new File(context.getFilesDir(), "bugly");
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            dir.mkdirs();
            File report = new File(dir, "crash_" + System.currentTimeMillis() + ".txt");
            try (PrintWriter out = new PrintWriter(new FileWriter(report))) {
                out.println("app: " + appId + " " + strategy.packageName + " " + strategy.version
                        + " (" + strategy.channel + ")");
                out.println("thread: " + thread.getName());
                error.printStackTrace(out);
            } catch (Exception ignored) {
                // nothing more to do while crashing
            }
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }
}
