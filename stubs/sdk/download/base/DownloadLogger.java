// Stand-in for the logger of the Downloader library (package com.download.library; served by
// JitPack only, not by Maven Central): only the members this app calls.
package sdk.download.base;

import android.util.Log;

public class DownloadLogger {
    private static final DownloadLogger INSTANCE = new DownloadLogger();

    private volatile boolean debug;

    public static DownloadLogger instance() {
        return INSTANCE;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void log(String tag, String message) {
        if (debug) {
            Log.i(tag, message);
        }
    }
}
